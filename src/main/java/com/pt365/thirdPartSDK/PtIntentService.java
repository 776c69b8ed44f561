package com.pt365.thirdPartSDK;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pt365.common.AppSession;

/**
 * Receives what the push SDK delivers: the client id of this device and the pass-through messages,
 * which PushNotificationManager turns into notifications, sounds and dialogs.
 */
public class PtIntentService extends GTIntentService {

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		AppSession.pushId = clientid;
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		PushNotificationManager.getInstance().handlePayload(context, msg.getPayload());
	}
}
