/*
 * Abstract RecyclerView fling listener base that leaves onFling for subclasses to implement.
 */
package com.vivo.sybenix.snap;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SnapFlingListener extends RecyclerView.OnFlingListener {
}
