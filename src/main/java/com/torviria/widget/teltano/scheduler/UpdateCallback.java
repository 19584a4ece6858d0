package com.torviria.widget.teltano.scheduler;

/**
 * 动作回调
 *
 */
public interface UpdateCallback {
    /**
     * 更新执行时调用
     * @param animatedValue 用于更新的值
     */
    void onUpdate(Float  animatedValue);
    /**
     * 更新停止时调用
     */
    void onEnd();
}
