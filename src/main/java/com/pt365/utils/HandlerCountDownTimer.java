package com.pt365.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * A countdown that reports to a Handler: each tick sends arg1 0 with the milliseconds left in obj,
 * the end sends arg1 1.
 */
public class HandlerCountDownTimer extends CountDownTimer {

	public static final int TICK = 0;
	public static final int FINISH = 1;

	private final Handler handler;

	public HandlerCountDownTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message msg = handler.obtainMessage();
		msg.arg1 = TICK;
		msg.obj = millisUntilFinished;
		handler.sendMessage(msg);
	}

	@Override
	public void onFinish() {
		Message msg = handler.obtainMessage();
		msg.arg1 = FINISH;
		handler.sendMessage(msg);
	}
}
