/*
 * Shows a guide made of two image pages plus one inflated closing view, with paging handled by
 * GuideContoler. Tapping the wel_rl area of the closing view opens IndexActivity.
 */
package com.fenvilin.errands;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.custom.view.guidepager.GuideContoler;

public class Guidepager extends Activity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guidepager);
		
		initViewPager();
		
		 
	}
	
	
	private void initViewPager() {
		GuideContoler contoler = new GuideContoler(this);
		
		int[] imgIds = new int[]{R.drawable.wel_takeout,R.drawable.wel_sc};
		// Inflated with no parent, then passed to contoler.init together with the image ids.
		View view_four = LayoutInflater.from(this).inflate(R.layout.guidepager_four, null);
		
		contoler.init(imgIds, view_four);
		
		//完成引导区域
		View view = view_four.findViewById(R.id.wel_rl);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(Guidepager.this, IndexActivity.class);
				startActivity(it);
				// Finishing removes the guide from the back stack, so back from the index screen
				// does not come here.
				finish();
			}
			
		});
		
	}
	

}
