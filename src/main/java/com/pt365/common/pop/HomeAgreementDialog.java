/*
 * Shows a full-screen agreement notice with two clickable titles, each of which opens a page
 * through HttpUtil.getUrlLink by key. The caller attaches handlers to the agree and cancel buttons
 * through the getters, and tapping askDialog_confirm dismisses the dialog. The context passed in
 * must be an Activity, because the link taps cast it.
 */
package com.pt365.common.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pt365.common.http.HttpUtil;
import com.fenvilin.errands.R;

public class HomeAgreementDialog extends Dialog {
	private TextView content;
	private Button sure,cancel;
	/**
	 * The link spans are placed by searching this text for the bracket character, so the user
	 * agreement title must stay the first bracketed title and the privacy title the last.
	 */
	private String contentTxt = "亲爱的用户，感谢您信任并使用快送通！我们依据相关法律制定了《快送通用户协议》及《用户隐私协议》，请您在使用前仔细阅读并充分理解相关条款。\n" +
			"\n" +
			"1.为了您更好地使用我们的服务，我们会根据您的授权内容，收集和使用对应的必要信息（可能涉及到账户、交易、设备信息等相关信息）。\n" +
			"\n" +
			"2.您可以对上述信息进行访问、更正、删除及注销账户，我们也将提供专门的个人信息保护方式。\n" +
			"\n" +
			"3.未经您的授权同意，我们不会将上述信息共享给第三方或用于您未授权的其他用途。\n" +
			"\n" +
			"4.点击“同意”即表示您和您的监护人已经阅读并同意全部条款。";
	private RelativeLayout askDialog_confirm;
	private Context context;
	public HomeAgreementDialog(Context context) {
		super(context, R.style.askDialog);
		this.context = context;
	}

	public Button getCancelBtn() {
		return cancel;
	}

	public Button getConfirmBtn() {
		return sure;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home_agreement);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		int width = LayoutParams.MATCH_PARENT;
		int height = LayoutParams.MATCH_PARENT;
		getWindow().setLayout(width, height);
		content = (TextView) findViewById(R.id.content);
		sure = (Button) findViewById(R.id.sure);
		cancel = (Button) findViewById(R.id.cancel);
		askDialog_confirm = (RelativeLayout) findViewById(R.id.askDialog_confirm);
		askDialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		setTextViewClick();
	}

	private void setTextViewClick() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(contentTxt);
		// The first bracket starts the user agreement title. The span covers exactly that title's
		// length, brackets included, so the text must contain the same title at that index.
		int start = contentTxt.indexOf("《");
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// Casting context throws ClassCastException if the dialog was built with something
				// other than an Activity.
				HttpUtil.getUrlLink((Activity) context, "userAgreement", "优送达用户协议");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#FF844A"));
			}
		}, start, start + "《快送通用户协议》".length(), 0);

		// lastIndexOf finds the privacy title, which only works while it is the last bracketed
		// title in the text.
		start = contentTxt.lastIndexOf("《");
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				HttpUtil.getUrlLink((Activity) context, "userPrivacyExplain", "用户隐私协议");
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#FF844A"));
			}
		}, start, start + "《用户隐私协议》".length(), 0);


		// Without LinkMovementMethod the ClickableSpans get no taps. The transparent highlight
		// stops a colored background from showing when a link is pressed.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		content.setText(builder, TextView.BufferType.SPANNABLE);
		content.getPaint().setAntiAlias(true);
		content.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
	}

}
