/*
 * After initialize, listens for a broadcast on an action named after this process, carrying an
 * exception type, an id, a callback binder and extras. On a background handler thread, it offers
 * these to each registered Receiver in turn until one returns true. If none does, it replies with
 * RESULT_UNHANDLED. Replies go by binder transaction to the remote taken from the first accepted
 * broadcast, which is linked for death and cleared if its process dies. The receiver list is
 * static and guarded by the single instance's lock.
 */
package vivo.app.epm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import app.logger.EffectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ExceptionReceiver implements IBinder.DeathRecipient {
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_DEFERRED_MILLIS = "deferredMillis";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_EX_ID = "exId";
    public static final String KEY_EX_TYPE = "exType";
    public static final String KEY_REASON = "reason";
    /**
     * replyDefferred attaches a delay only when it is above this many milliseconds, although it
     * compares against the literal 1000 itself.
     */
    private static final int MIN_DEFERRED_MILLIS = 1000;
    /**
     * Built as "EPM.EXCEPTION_NOTIFY." plus the process name, so each process listens on its own
     * action. If the name cannot be read, StringBuilder appends the text "null" in its place.
     */
    public static final String NOTIFY_ACTION;
    /**
     * handleException sends 2 when no receiver claims an exception, and replyDefferred always
     * sends 4.
     */
    public static final int RESULT_DEFERRED = 4;
    public static final int RESULT_HANDLED = 1;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_UNHANDLED = 2;
    private static final String TAG = "ExceptionReceiver";
    private static final int TRANSACTION_EXCEPTION_REPLY = 1;
    /**
     * A static list, but the private constructor allows only one instance, so locking on this
     * still guards every access.
     */
    private static final ArrayList<Receiver> CALLBACKS = new ArrayList();
    private Handler mHandler;
    private boolean mInitialised;
    /**
     * The first callback binder seen. While it is set, binders from later broadcasts are not
     * adopted, and every reply goes to this one.
     */
    private IBinder mRemote;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ExceptionReceiver.NOTIFY_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing type or id reads as -1. Broadcasts with either one missing, or
                    // with no callback binder, are dropped without a reply.
                    int exType = extras.getInt(ExceptionReceiver.KEY_EX_TYPE, -1);
                    int exId = extras.getInt(ExceptionReceiver.KEY_EX_ID, -1);
                    IBinder callback = extras.getBinder(ExceptionReceiver.KEY_CALLBACK);
                    Bundle extra = extras.getBundle(ExceptionReceiver.KEY_EXTRA);
                    if (exType != -1 && exId != -1 && callback != null) {
                        ExceptionReceiver.this.handleException(exType, exId, callback, extra);
                    }
                }
            }
        }
    };

    /**
     * Return true to claim the exception. handleException then sends no reply, so a claiming
     * receiver is left to answer through one of the reply methods.
     */
    public interface Receiver {
        boolean onReceive(int i, int i2, Bundle bundle);
    }

    /**
     * The instance is created when this holder class is first loaded, which first happens through
     * getInstance.
     */
    public static class Instance {
        private static final ExceptionReceiver INSTANCE = new ExceptionReceiver();

        private Instance() {
        }
    }

    static {
        StringBuilder append = new StringBuilder().append("EPM");
        String str = ".EXCEPTION_NOTIFY.";
        str = new StringBuilder().append(str).append(getProcName()).toString();
        NOTIFY_ACTION = new StringBuilder().append(append.append(str).toString()).toString();
    }

    private ExceptionReceiver() {
    }

    // Reads the current process name from /proc/<pid>/cmdline; null when it cannot be read.
    private static String getProcName() {
        String procName = null;
        FileInputStream fileInputStream = null;
        try {
            File cmdline = new File(String.format("/proc/%d/cmdline", Integer.valueOf(android.os.Process.myPid())));
            if (cmdline.exists()) {
                // Only the first 128 bytes are read, so a longer name is cut off. cmdline
                // separates its arguments with zero bytes, and the name ends at the first one. An
                // empty read leaves procName null.
                byte[] buffer = new byte[128];
                fileInputStream = new FileInputStream(cmdline);
                int n = fileInputStream.read(buffer);
                if (n > 0) {
                    int len = 0;
                    while (len < n && buffer[len] != (byte) 0) {
                        len++;
                    }
                    procName = new String(buffer, 0, len);
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return procName;
    }

    /**
     * Does nothing, not even a reply, when the remote cannot be linked. Receivers are copied under
     * the lock and called outside it, so a receiver may register or unregister without concurrent
     * modification. isRemoved skips any receiver that was unregistered during this same pass.
     */
    private void handleException(int exType, int exId, IBinder remote, Bundle extra) {
        if (checkRemote(remote)) {
            ArrayList<Receiver> callbackGroup = new ArrayList();
            synchronized (this) {
                callbackGroup.addAll(CALLBACKS);
            }
            Iterator it = callbackGroup.iterator();
            while (it.hasNext()) {
                Receiver callback = (Receiver) it.next();
                if (!isRemoved(callback) && callback.onReceive(exType, exId, extra)) {
                    return;
                }
            }
            reply(exType, exId, 2, null);
        }
    }

    /**
     * Adopts the given binder only when none is held, linking this object for death notice. A
     * RemoteException means the binder is already dead, so the field is reset and false is
     * returned. When a remote is already held, it returns true without comparing it with the
     * argument.
     */
    private boolean checkRemote(IBinder remote) {
        synchronized (this) {
            if (this.mRemote == null) {
                try {
                    this.mRemote = remote;
                    this.mRemote.linkToDeath(this, 0);
                } catch (RemoteException e) {
                    this.mRemote = null;
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isRemoved(Receiver receiver) {
        boolean removed;
        synchronized (this) {
            removed = !CALLBACKS.contains(receiver);
        }
        return removed;
    }

    public static ExceptionReceiver getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Clearing the remote lets the callback binder from the next broadcast be adopted.
     */
    @Override
    public void binderDied() {
        synchronized (this) {
            this.mRemote = null;
        }
    }

    /**
     * Runs its setup only on the first call, and later calls do nothing even with another context.
     * The receiver is registered as not exported, with the handler, so onReceive runs on the new
     * HandlerThread rather than the main thread.
     */
    public void initialize(Context context) {
        synchronized (this) {
            if (!this.mInitialised) {
                HandlerThread handlerThread = new HandlerThread(TAG);
                handlerThread.start();
                this.mHandler = new Handler(handlerThread.getLooper());
                context.registerReceiver(this.mReceiver, new IntentFilter(NOTIFY_ACTION), null, this.mHandler, Context.RECEIVER_NOT_EXPORTED);
                this.mInitialised = true;
                EffectUtils.logDebug(TAG, "initialize " + NOTIFY_ACTION);
            }
        }
    }

    /**
     * Null and duplicate receivers are ignored. Registration order is the order in which
     * handleException offers exceptions.
     */
    public void register(Receiver receiver) {
        if (receiver != null) {
            synchronized (this) {
                if (!CALLBACKS.contains(receiver)) {
                    CALLBACKS.add(receiver);
                }
            }
        }
    }

    public void unregister(Receiver receiver) {
        if (receiver != null) {
            synchronized (this) {
                CALLBACKS.remove(receiver);
            }
        }
    }

    public void reply(int exType, int exId, int result) {
        reply(exType, exId, result, null);
    }

    /**
     * For example, 1500 sends RESULT_DEFERRED with a bundle holding 1500, while 1000 or less sends
     * RESULT_DEFERRED with no bundle.
     */
    public void replyDefferred(int exType, int exId, long millis) {
        Bundle bundle = null;
        if (millis > 1000) {
            bundle = new Bundle();
            bundle.putLong(KEY_DEFERRED_MILLIS, millis);
        }
        reply(exType, exId, 4, bundle);
    }

    /**
     * A null or empty reason sends the result with no bundle.
     */
    public void replyWithReason(int exType, int exId, int result, String reason) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(reason)) {
            bundle = new Bundle();
            bundle.putString(KEY_REASON, reason);
        }
        reply(exType, exId, result, bundle);
    }

    /**
     * Sends nothing when no remote is held. Type, id, result and bundle are written in that order.
     * Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait for the remote to finish. Any
     * exception is swallowed, and both parcels are recycled on every path.
     */
    public void reply(int exType, int exId, int result, Bundle extra) {
        synchronized (this) {
            if (this.mRemote != null) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInt(exType);
                    _data.writeInt(exId);
                    _data.writeInt(result);
                    _data.writeBundle(extra);
                    this.mRemote.transact(1, _data, _reply, 1);
                    _reply.readException();
                } catch (Exception e) {
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
