/*
 * Shows short toast messages by posting a Message to a Handler, whose handleMessage picks the text
 * from the message's what code: 2 gives a fixed network text, 10 shows the string in obj, and any
 * other code shows DEFAULTMESSAGE.
 */
package com.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class MessageDialog
{
	
	public static final String DEFAULTMESSAGE = "请求数据异常!";
	
	private Handler handler = null;
    
    private Context context;
	
	public MessageDialog(Context paraContext)
	{
		initMsgHandler();
		context = paraContext;
	}

	void initMsgHandler()
    {
        // Handler() binds to the Looper of the constructing thread, so this object must be built
        // on a thread that has a Looper, and the toasts appear on that thread.
        handler = new Handler()
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                //根据消息类型弹出对应的提示
                switch (msg.what)
                {
                case 2:
			 		Toast.makeText(context, "网络异常,请检查网络连接!", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                	Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                	break;
                default:
			 		Toast.makeText(context, DEFAULTMESSAGE, Toast.LENGTH_SHORT).show();
                }
            };
        };
    }
	
	public void showDialogMessage(String pstrMessage)
	{
		Message message = new Message();
		// An empty text is sent as code 4, which falls through to the default text.
		if (CommonUtils.isEmpty(pstrMessage))
		{
			message.what = 4;
		}
		else
		{
			message.what = 10;
			message.obj = pstrMessage;
		}
        handler.sendMessage(message);
	}

	public void showDialogMessage(int itype)
	{
		Message message = new Message();
		// Every code is forwarded unchanged as what, with no obj, so only 2 gets its own text
		// here.
		switch(itype)
		{
		case 1:
			message.what = itype;
			handler.sendMessage(message);
			break;
		case 2:
			message.what = itype;
			handler.sendMessage(message);
			break;
		default:
			message.what = itype;
			handler.sendMessage(message);
		}
	}

}
