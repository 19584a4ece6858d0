/*
 * Dispatches messages in one of three modes, fixed by the constructor used. Mode 0 holds a dialog
 * weakly and turns button messages into click callbacks or a dismiss. Mode 1 moves a slide
 * helper's window to the y offset in arg1. Mode 2 drives a repeating accessibility announcement on
 * the given looper.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.logger.WidgetUtils;
import com.torviria.core.utils.VBlurLogger;
import com.torviria.widget.button.R;
import com.torviria.widget.button.n_2;

import java.lang.ref.WeakReference;

public final class DialogHandler extends Handler {
    public final int mode;
    public Object target;

    public DialogHandler() {
        this.mode = 1;
    }

    /**
     * Holds the dialog weakly, so this handler does not keep the dialog reachable.
     */
    public DialogHandler(DialogInterface dialog) {
        this.mode = 0;
        this.target = new WeakReference<DialogInterface>(dialog);
    }

    /**
     * Runs on the given looper and keeps a strong reference to its target.
     */
    public DialogHandler(n_2 dialogController, Looper looper) {
        super(looper);
        this.mode = 2;
        this.target = dialogController;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                if (msg != null) {
                    VBlurLogger.debug("VDialog/VController", "handleMessage msg = " + msg.what);
                    int what = msg.what;
                    WeakReference reference = (WeakReference) this.target;
                    // Button ids -1, -2 and -3 go to the listener in msg.obj along with the
                    // dialog, which may be null once collected. Message 1 dismisses the dialog if
                    // it still exists. Every other id is ignored.
                    if (what != -3 && what != -2 && what != -1) {
                        if (what == 1) {
                            DialogInterface dialog = (DialogInterface) reference.get();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) reference.get(), msg.what);
                    }
                }
                break;
            case 1:
                // Sets the helper's window y offset to arg1, but only while its layout params
                // exist and it is attached. A collected helper skips the message.
                VDialogSlideHelper slideHelper = (VDialogSlideHelper) ((WeakReference) this.target).get();
                if (slideHelper != null) {
                    int y = msg.arg1;
                    WindowManager.LayoutParams layoutParams = slideHelper.layoutParams;
                    if (layoutParams != null && slideHelper.attached) {
                        layoutParams.y = y;
                        slideHelper.window.setAttributes(layoutParams);
                    }
                    super.handleMessage(msg);
                }
                break;
            default:
                int what = msg.what;
                n_2 dialogControllerV2 = (n_2) this.target;
                // Message 1 focuses the view for accessibility and starts the repeating message 2
                // after E0 plus 2000 ms.
                if (what == 1) {
                    dialogControllerV2.R_2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    dialogControllerV2.N0.sendEmptyMessageDelayed(2, dialogControllerV2.E0 + 2000L);
                } else if (what == 2) {
                    View view = dialogControllerV2.R_2;
                    StringBuilder builder = new StringBuilder();
                    Context context = dialogControllerV2.Q;
                    int resId = R.string.torviria_accessibility_downloading;
                    // Progress C0 is scaled to a whole percent by truncation, so 0.456 gives 45.
                    Object[] formatArgs = {(int) (dialogControllerV2.C0 * 100.0f)};
                    String text;
                    if (context == null) {
                        text = null;
                    } else {
                        try {
                            // An invalid resource id or a failing lookup yields an empty string,
                            // so only the percent sign is announced.
                            if (WidgetUtils.isValidResId(resId)) {
                                text = context.getString(resId, formatArgs);
                            } else {
                                text = "";
                            }
                        } catch (Exception e) {
                            text = "";
                        }
                    }
                    view.announceForAccessibility(builder.append(text).append("%").toString());
                    // Message 2 reschedules itself every E0 plus 1500 ms, so announcements go on
                    // until the queue is cleared.
                    dialogControllerV2.N0.sendEmptyMessageDelayed(2, dialogControllerV2.E0 + 1500L);
                }
                break;
        }
    }
}
