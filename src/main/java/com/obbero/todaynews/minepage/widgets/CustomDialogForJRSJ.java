/*
 * Shows a two-button dialog built from the quesiton_dialog_custom_dialog layout, with a main
 * message, an optional second text line and optional button labels. The five-argument constructor
 * passes empty labels to the seven-argument one. That one fixes the CustomDialog2 theme and
 * delegates to the themed constructor, which stores the listeners and texts. Texts, padding and
 * listeners reach the views only in onCreate, so setPadding and the constructor values must be in
 * place before the dialog is first created.
 */
package com.obbero.todaynews.minepage.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;

public class CustomDialogForJRSJ extends Dialog {

	private String content;
	private String tvContent;
	private String positive;
	private String nagetive;
	private Context context;
	private View.OnClickListener onClickOk;
	private View.OnClickListener onClickCancel;
	private boolean isPadding;

	public CustomDialogForJRSJ(Context context, int themeResId, String content, String tvContent, View.OnClickListener onClickOk,
							   View.OnClickListener onClickCancel) {
		super(context, themeResId);
		this.onClickOk = onClickOk;
		// A null cancel listener is replaced by one that only dismisses, so the cancel area still
		// closes the dialog when the caller passes none; the OK listener is stored as given.
		if (null == onClickCancel) {
			this.onClickCancel = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			};
		} else {
			this.onClickCancel = onClickCancel;
		}
		this.content = content;
		this.tvContent = tvContent;
		this.context = context;
	}

	public CustomDialogForJRSJ(Context context, String content, String tvContent, View.OnClickListener onClickOk,
							   View.OnClickListener onClickCancel) {
		// Empty button labels make onCreate keep the layout's own OK and cancel texts.
		this(context, content, tvContent, "", onClickOk, "", onClickCancel);
		this.context = context;
		this.tvContent = tvContent;
	}

	public CustomDialogForJRSJ(Context context, String content, String tvContent, String positive,
							   View.OnClickListener onClickOk, String nagetive, View.OnClickListener onClickCancel) {
		this(context, R.style.CustomDialog2, content, tvContent, onClickOk, onClickCancel);
		this.positive = positive;
		this.nagetive = nagetive;
		this.tvContent = tvContent;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quesiton_dialog_custom_dialog);
		TextView tvContent = findViewById(R.id.tv_dialog_content);
		TextView textViewContent = findViewById(R.id.tv_content);
		if (!TextUtils.isEmpty(content)) {
			tvContent.setText(content);
		}
		// Adds 10 dp on each side of the main message, converted to pixels with DensityUtils for
		// this context.
		if (isPadding) {
			tvContent.setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10),
					DensityUtils.dip2px(context, 10));
		}
		// An empty or null second line hides its view entirely instead of leaving a blank row.
		if(!TextUtils.isEmpty(this.tvContent)){
			textViewContent.setVisibility(View.VISIBLE);
			textViewContent.setText(this.tvContent);
		}else {
			textViewContent.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(positive)) {
			TextView tvOk = findViewById(R.id.tv_ok);
			tvOk.setText(positive);
		}
		if (!TextUtils.isEmpty(nagetive)) {
			TextView tvCancel = findViewById(R.id.tv_cancle);
			tvCancel.setText(nagetive);
		}

		findViewById(R.id.layout_dialog_ok).setOnClickListener(onClickOk);
		findViewById(R.id.layout_dialog_cancel).setOnClickListener(onClickCancel);
	}

	public void setPadding(boolean padding) {
		isPadding = padding;
	}

}
