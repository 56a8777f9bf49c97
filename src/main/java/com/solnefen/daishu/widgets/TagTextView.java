/*
 * Shows text led by one or more tags, each drawn as a picture. For every tag the code inflates the
 * tag layout, sets its text and the styled text size, measures and lays it out off screen, and
 * turns it into a Bitmap. That bitmap becomes a centered image span laid over the tag's own
 * characters at the start of a SpannableString, which the view then displays. The text size is
 * read once in the constructors, and mContext must be set before either setContentAndTag call
 * inflates.
 */
package com.solnefen.daishu.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.solnefen.daishu.R;
import com.solnefen.daishu.util.CenterAlignImageSpan;

import java.util.List;

public class TagTextView extends AppCompatTextView{

	private View view;
	/**
	 * Tag view inflated most recently; each call replaces it, and its laid-out size sets the
	 * drawable bounds.
	 */
	private TextView tv_tag;
	private StringBuffer content_buffer;
	private Context mContext;
	//标签文字的大小，由自定义属性设置而来，默认为10
	private float mTextSize;

	public TagTextView(Context context) {
		super(context);
		obtainStyledAttributes(context, null);
		mContext = context;
	}

	public TagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		obtainStyledAttributes(context, attrs);
		mContext = context;
	}

	public TagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		obtainStyledAttributes(context, attrs);
		mContext = context;
	}

	private void obtainStyledAttributes(Context context, AttributeSet attrs){
		TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.TagTextView);
		// In pixels; 10sp when the attribute is not set. The tag view is given it in pixels.
		mTextSize = array.getDimension(R.styleable.TagTextView_tagTextSize,10 * getResources().getDisplayMetrics().scaledDensity);
		array.recycle();
	}

	/**
	 * 设置单个原创标签
	 * 调用格式：tagTextView.setContentAndTag("在当前情形下，采用什么法有利于解决地元素是什么","图文");
	 * @param content  文字内容部分
	 * @param tag  标签部分
	 */
	public void setContentAndTag(String content,String tag){
		// The tag goes first, so the image span covers indices 0 to tag.length() and the content
		// follows as plain text.
		content_buffer = new StringBuffer();
		content_buffer.append(tag);
		content_buffer.append(content);
		SpannableString spannableString = new SpannableString(content_buffer);
		View view = LayoutInflater.from(mContext).inflate(R.layout.tag, null);
		tv_tag = view.findViewById(R.id.tv_tag);
		tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		tv_tag.setText(tag);

		//这部分代码是将TextView转化为Bitmap
		Bitmap b = convertViewToBitmap(view);

		//将Bitmap转化为Drawable
		Drawable drawable = new BitmapDrawable(b);
		// The width and height come from the layout done in convertViewToBitmap; without that pass
		// both would be 0 and nothing would be drawn.
		drawable.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());

		//将drawable放到SpannableString中去，并应用于TextView
		spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, tag.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(spannableString);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Example: tags ["图文","新"] and content "abc" build "图文新abc". The first tag gets span 0..2, the
	 * second gets 2..3, and "abc" stays as text.
	 */
	public void setContentAndTag(String content, List<String> tags){
		//使用一个bufferstring连接所有的标签和文字内容部分
		content_buffer = new StringBuffer();
		//使用一个loop来保证文字的位置处于最末端
		for (String mtag : tags){
			content_buffer.append(mtag);
		}
		content_buffer.append(content);
		SpannableString spannableString = new SpannableString(content_buffer);
		
		// Each tag gets its own inflated view and bitmap, placed at the offset given by the
		// lengths of the tags before it.
		for (int i = 0;i < tags.size();i++){
			String tag = tags.get(i);
			//用来转化为bitmap的view
			View view = LayoutInflater.from(mContext).inflate(R.layout.tag, null);
			tv_tag = view.findViewById(R.id.tv_tag);
			tv_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			tv_tag.setText(tag);

			Bitmap b = convertViewToBitmap(view);

			Drawable drawable = new BitmapDrawable(b);
			drawable.setBounds(0, 0, tv_tag.getWidth(), tv_tag.getHeight());

			CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable);
			int start = getLastLength(tags,i);
			int end = start + tag.length();
			Log.e("tag","the start is" + start + "the end is" + end);
			spannableString.setSpan(centerAlignImageSpan, start,end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(spannableString);
		//标签和文字一起垂直居中显示
		setGravity(Gravity.CENTER_VERTICAL);
	}
	//将view转换为bitmap
	private static Bitmap convertViewToBitmap(View view){
		// UNSPECIFIED specs let the parentless view take its natural text size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Layout is needed so that getWidth and getHeight match the measured size before the
		// drawing cache is built.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;
	}

	/**
	 * Sums the lengths of the tags before index i, so i = 0 gives 0.
	 */
	private int getLastLength(List<String> tags,int i){
		int length = 0;
		for (int start = 0;start < i;start++){
			length += tags.get(start).length();
		}
		return length;
	}
}
