/*
 * Base class that the screens here extend, giving them a shared loading dialog, soft keyboard
 * helpers, toast helpers and small view utilities. onCreate creates the input method manager and
 * the loading dialog, so subclasses must call super.onCreate first. Before that call,
 * closeSoftInput and requestFocus use a null manager, while the dialog methods do nothing because
 * they check for null. onResume and onPause report the activity to the MobclickAgent analytics
 * agent. The static helpers share no state with instances except the id counter.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicInteger;

import tv.cylenor.chengxing.survivalgame.R;

public class BaseActivity extends FragmentActivity{

	/**
	 * Shared across all instances and threads; it starts at 1, so the first generated id is 1.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);
	
	private Dialog createLoadingDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null);
	
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// The back key can dismiss the dialog, so a page may still be loading with no dialog
		// visible.
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// An application window on the activity's own token, which needs no overlay permission.
		loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		
		return loadingDialog;
	}
	
	public static void scrollToBottom(final View scroll,final View inner) {  
		Handler mHandler = new Handler();  
		// Posting defers the scroll until after layout has measured the views. The Handler binds
		// to the calling thread's looper, so the caller must be on a looper thread such as the
		// main thread.
		mHandler.post(new Runnable() {  
			@Override  
			public void run() {  
				if (scroll == null || inner == null) {  
					return;  
				}  
				// For example, an inner view 1200 px tall in a scroll view 800 px tall gives 400.
				// A shorter inner view gives a negative offset, which is clamped to 0 so the view
				// stays at the top.
				int offset = inner.getMeasuredHeight() - scroll.getHeight();  
				if (offset < 0) {  
					offset = 0;  
				}  
				scroll.scrollTo(0, offset);  
			}  
		});  
	}
	
	public static void setListViewHeight(ListView lv,int dp){
		ListAdapter la = lv.getAdapter();
		if (la != null){
			 int height = 0; 
			 // Each row is built from the adapter and measured with spec 0, which is UNSPECIFIED,
			 // so the sum is the natural height of all the rows.
			 for(int i=0;i<la.getCount();i++){
				View item = la.getView(i, null, lv);
				item.measure(0, 0);
				height += item.getMeasuredHeight();
			}
			 ViewGroup.LayoutParams params = lv.getLayoutParams();
			 // Adds one divider between each pair of rows plus dp, which is added as pixels
			 // without conversion. For example, 3 rows of 50 px with 2 px dividers and dp 10 give
			 // 150 + 4 + 10 = 164.
			 params.height = height + lv.getDividerHeight()*(la.getCount()-1)+dp;
			 lv.setLayoutParams(params);
		}
	}
	
	/**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // If another thread changes the counter between get and compareAndSet, the loop retries,
        // so no two callers get the same value. When the counter is at 0x00FFFFFF, that value is
        // returned and the counter resets to 1.
        for (;;) {
            final int result = idCounter.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

	public int dpToPx(Context context,float dp) { 
        Resources r = context.getResources(); 
        // applyDimension multiplies dp by the display density and the cast truncates. For example,
        // 10 dp at density 1.5 gives 15, and 3 dp at 1.5 gives 4.5, which becomes 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        
	}
    
	public void addViewSafely(ViewGroup vg,View v){
		if(vg != null && v != null)
			vg.addView(v);
	}
	
	/**
	 * Replaces any filters already on the field with a single one that caps the text at maxLength
	 * units, where chars below 128 count 1 and all others count 2.
	 */
	public void setMaxByteLength(EditText et,final int maxLength){
		InputFilter inputFilter = new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				CharSequence str = source;
				CharSequence dstString = dest;
				int destLen = 0;
				int count = 0;
				int index = 0 ;
				// This walks dest and skips the dstart..dend range being replaced.
				while( count<= maxLength && index<dstString.length()){
					char c =dstString.charAt(index++);
					// index has already been advanced, so index - 1 is this char's position. The
					// test skips positions dstart to dend - 1, the span that the edit replaces.
					if(index > dstart && index <= dend){
						continue;
					}
					if(c<128){
						count=count+1;
					}else{
						count=count+2;
					}
				}
				destLen = index;
				
				//得到去除dest剩余的值是否大于maxLength
				if(count>maxLength){
					return "";//如果大于表示超字节，不再添加
				}
				
				//得到source中能够添加到dest中字符数组
				index = 0;
				// Appends source chars until the total passes maxLength. Trace with maxLength 5,
				// dest "abc" (3) and a source of two wide chars: 3 + 2 = 5 keeps the first char, 5
				// + 2 = 7 stops with index 2, index drops to 1, and one char is kept.
				while( count<= maxLength && index<str.length()){
					char c =str.charAt(index++);
					if(c<128){
						count=count+1;
					}else{
						count=count+2;
					}
				}
				if(count>maxLength){
					index --; //如果大于，表示超字节，去掉多余的字符
				}
				
				// A non-null return replaces the typed text with this prefix.
				str =str.subSequence(0, index);//正常截取
				return str;
			}
		};
		et.setFilters(new InputFilter[]{inputFilter});
	}
	
	/**
	 * Chars above 255 count 2 and the rest count 1, so "ab" plus two CJK chars gives 6, and null
	 * or empty gives 0. The threshold here is 255, but it is 128 in the filter above, so chars
	 * from 128 to 255 count 1 here and 2 there.
	 */
	public int getByteLength(String str){
		int retval = 0;
		if(str == null || str.length() == 0) return retval; 
		char[] valArray = str.toCharArray(); 
		for (int i =0; i < valArray.length; i++){ 
			if(valArray[i]>255){//大于255的字符按2字节计算
				retval = retval + 2; 
			}else{
				retval = retval + 1; 
			}
		}
		return retval; 
	}
	
	public void showToastRes(int msg) { 
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void removeViewSafely(ViewGroup vg,View v) { 
		if(vg != null && v != null)
			vg.removeView(v);
	}

	public void showToast(String msg) { 
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	InputMethodManager inputMethodManager;
	public void closeSoftInput(View v) { 
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	public void requestFocus(View v){
		v.requestFocus();
		inputMethodManager.showSoftInput(v, 0);
	}

	/**
	 * Created once in onCreate and used by both showLoadingDialog and dismissLoadingDialog.
	 */
	Dialog loadingDialog;

	public void dismissLoadingDialog() {
		if(loadingDialog != null) loadingDialog.dismiss();
	}

	public void showLoadingDialog() {
		// Because of the isShowing check, repeated calls from page-start callbacks show the dialog
		// only once.
		if(loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		loadingDialog = createLoadingDialog(this);
		
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the MobclickAgent.onResume call, so the agent gets both the start and the end of
        // each visit.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        //umeng analytic
    }
}
