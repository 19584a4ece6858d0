/*
 * One helper appends a string resource to a builder and sets the builder's whole text as a
 * RemoteViews content description; the other appends four strings in order.
 */
package app.widget2;

import android.content.Context;
import android.widget.RemoteViews;

import java.util.ArrayList;

public abstract class AccessibilityHelper {
	public static void appendDescription(Context context, int i, StringBuilder sb2, RemoteViews v, int n) {
		sb2.append(context.getResources().getString(i));
		v.setContentDescription(n, sb2.toString());
	}
	public static void addFourStrings(ArrayList<String> list, String a, String b, String c, String d) {
		list.add(a);
		list.add(b);
		list.add(c);
		list.add(d);
	}
}
