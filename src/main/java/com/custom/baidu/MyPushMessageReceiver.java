package com.custom.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvilin.errands.bean.PushMsgDto;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives a pushed message (JSON of PushMsgDto in the extra "message") and hands it to every registered handler.
 */
public class MyPushMessageReceiver extends BroadcastReceiver {

	public interface EventHandler {
		void onMessage(PushMsgDto pushMsgDto);
	}

	public static List<EventHandler> ehList = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (message == null) {
			return;
		}
		PushMsgDto dto = new Gson().fromJson(message, PushMsgDto.class);
		for (EventHandler handler : new ArrayList<EventHandler>(ehList)) {
			handler.onMessage(dto);
		}
	}
}
