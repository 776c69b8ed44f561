/*
 * Backs the "more" settings screen. onCreateView inflates the layout, makes this fragment the
 * click handler for four views, keeps references to the text labels and shows the size of the
 * shiyanshiyan folder on external storage. onClick opens the feedback, about, font-size or invite
 * screens, or empties that folder and resets the size label to "0 K". The font-size screen is
 * started with request code 1, and onActivityResult maps its result codes 1 to 4 onto label text
 * sizes. getFolderSize and delatefile walk the folder tree recursively, and setClearSize ties the
 * measurement to the label.
 */
package com.fenvilin.errands;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvilin.errands.more.AboutUsActivity;
import com.fenvilin.errands.more.FontSizeActivity;
import com.fenvilin.errands.more.InviteActivity;
import com.fenvilin.errands.more.SuggestBackActivity;

import java.io.File;
import java.text.DecimalFormat;

public class MoreFregment extends Fragment implements OnClickListener {

	/**
	 * Shows the cache folder size as whole kilobytes followed by " K".
	 */
	private TextView more_clear_cache;
	private RelativeLayout more_clear_linear;
	
	private TextView moreTitle,labelTwo,labelThree,clearLabel,codeLabel,feedbackLabel,checkUpdateLabel,aboutUsLabel;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fregment_more, container, false);
		
		v.findViewById(R.id.more_feedback).setOnClickListener(this); // 意见反馈
		v.findViewById(R.id.more_aboutus).setOnClickListener(this); // 关于我们
		v.findViewById(R.id.more_clear).setOnClickListener(this); // 清除缓存
		v.findViewById(R.id.more_clear_linear).setOnClickListener(this);
		moreTitle = (TextView) v.findViewById(R.id.more_more);
		clearLabel = (TextView) v.findViewById(R.id.more_clear);
		codeLabel = (TextView) v.findViewById(R.id.more_code);
		feedbackLabel = (TextView) v.findViewById(R.id.more_feedback);
		checkUpdateLabel = (TextView) v.findViewById(R.id.more_checkupdate);
		aboutUsLabel = (TextView) v.findViewById(R.id.more_aboutus);
		
		more_clear_cache = (TextView) v.findViewById(R.id.more_clear_cache);
		// more_clear_cache must be looked up before this call, since setClearSize writes into it.
		setClearSize();
		return v;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId())
		{
			case R.id.more_feedback: // 意见反馈
				intent = new Intent();
				intent.setClass(getActivity(), SuggestBackActivity.class);
				startActivity(intent);
			break;
			case R.id.more_aboutus: // 关于我们
				Intent aboutusIntent = new Intent();
				aboutusIntent.setClass(getActivity(), AboutUsActivity.class);
				startActivity(aboutusIntent);
			break;
			case R.id.more_fontSize: // 字体大小
				Intent intent_fontSize = new Intent();
				intent_fontSize.setClass(getActivity(), FontSizeActivity.class);
				// Request code 1 is the value onActivityResult checks before applying a font size.
				startActivityForResult(intent_fontSize,1);
			break;
			case R.id.more_inviter: // 邀请好友
				Intent in = new Intent();
				in.setClass(getActivity(), InviteActivity.class);
				startActivity(in);
			break;	
			case R.id.more_clear_linear:
				// The folder is emptied first, and the label is then set directly rather than
				// measured again.
				delatefile(getSDPath()+"/shiyanshiyan/");
				more_clear_cache.setText("0 K");
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1 to 4 step the title through 16, 18, 20 and 24 sp and the other labels
		// through 12, 14, 16 and 18 sp. Any other code, such as a cancelled result, leaves the
		// sizes as they are. labelTwo and labelThree are null-checked because onCreateView does
		// not look them up.
		if(1==requestCode)
		{
			if(1==resultCode)
			{
				moreTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				if (labelTwo != null) labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				if (labelThree != null) labelThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				clearLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				feedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				checkUpdateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				aboutUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}
			if(2 ==resultCode)
			{	moreTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				if (labelTwo != null) labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				if (labelThree != null) labelThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				clearLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				feedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				checkUpdateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				aboutUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			if(3 ==resultCode)
			{	moreTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				if (labelTwo != null) labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				if (labelThree != null) labelThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				clearLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				feedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				checkUpdateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				aboutUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				
			}
			if(4 ==resultCode)
			{	moreTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				if (labelTwo != null) labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				if (labelThree != null) labelThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				clearLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				feedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				checkUpdateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				aboutUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
		}
	}
	private Context MoreFregment() {
		return null;
	}
	
	/**
	 * Deletes each plain file under the path and recurses into subdirectories, rebuilding each
	 * child path as parent plus "/" plus name; the directories themselves stay in place. A path
	 * that is not a directory is deleted directly. If list() returns null, the loop throws, and
	 * the exception is caught and printed, ending the walk.
	 */
	public static void delatefile(String delateFilePath) 
	{ 
		String filePath = delateFilePath; 
		File delatefile = new File(filePath); 
		try 
		{ 
			if(!delatefile.isDirectory()) 
			{ 
				delatefile.delete(); 
			} 
			else if(delatefile.isDirectory()) 
			{ 
				String[] filelist = delatefile.list(); 
				for(int i = 0; i<filelist.length; i++) 
				{ 
					File file = new File(delateFilePath+"/"+filelist[i]); 
					if(!file.isDirectory()) 
					{ 
						file.delete(); 
					} 
					else if(file.isDirectory()) 
					{ 
						delatefile(delateFilePath+"/"+filelist[i]); 
					} 
				} 
			} 
		} 
		catch 
		(Exception e) { e.printStackTrace(); } 
	}     

	/**
	 * Returns the external storage root as a string only when its state is MEDIA_MOUNTED, and null
	 * otherwise.
	 */
	public String getSDPath() {
		File sdDir = null;
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 获取根目录
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir == null ? null : sdDir.toString();
	}
	
	/**
	 * Sums file lengths in bytes, recursing into subdirectories. listFiles returns null when the
	 * argument is not a readable directory, so the loop throws; the exception is caught and the
	 * bytes counted so far are returned, which is 0 for a missing folder.
	 */
	public static long getFolderSize(File file){
		 
		  long size = 0;
		  try {
		      File[] fileList = file.listFiles();
		   for (int i = 0; i < fileList.length; i++)
		   {
		    // 如果下面还有文件
		    if (fileList[i].isDirectory())
		    {
		     size = size + getFolderSize(fileList[i]);
		    } else
		    {
		     size = size + fileList[i].length();
		    }
		   }
		  Log.d("getFolderSize", size+"");
		  } catch (Exception e)
		   { 
		    e.printStackTrace();
		   }
		   return size;
		  }


	/**
	 * Measures the cache folder and writes the size to more_clear_cache in whole kilobytes using
	 * integer division. For example, 5000 bytes gives 5000/1024 = 4, shown as "4 K", and anything
	 * under 1024 bytes shows "0 K".
	 */
	public void setClearSize() {
		// The doubled slash still names the folder that delatefile clears, since File collapses
		// repeated separators.
		File fiiiii = new File(getSDPath()+"/"+"/shiyanshiyan/");
		Log.d("setClearSize", fiiiii.toString());
		try {
			long size = getFolderSize(fiiiii);
			// A default DecimalFormat groups digits by locale, so 2,000,000 bytes (1953 K) may
			// show as "1,953 K".
			DecimalFormat df = new DecimalFormat();
			String fileS;
			if (size < 1024) {
				fileS = "0 K";
			} else {
				fileS = df.format(size/1024)+" K";
			}
			more_clear_cache.setText(fileS+"");
			Log.d("setClearSize", fileS+"");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
