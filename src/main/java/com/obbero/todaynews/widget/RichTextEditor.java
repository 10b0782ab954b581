package com.obbero.todaynews.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obbero.todaynews.live.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文编辑器：a column of text boxes and images. insertImage splits the focused text box at the
 * cursor and puts the image between the two halves; backspace at the start of a text box removes
 * the image above it.
 */
public class RichTextEditor extends ScrollView {

    private final LinearLayout allLayout;
    private EditText lastFocusEdit;
    private final int padding;

    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                EditText edit = (EditText) v;
                if (edit.getSelectionStart() == 0 && edit.getSelectionEnd() == 0) {
                    return removeImageAbove(edit);
                }
            }
            return false;
        }
    };

    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusEdit = (EditText) v;
            }
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEditText("请输入正文内容");
        allLayout.addView(lastFocusEdit);
    }

    private EditText createEditText(String hint) {
        EditText edit = new EditText(getContext());
        edit.setBackgroundColor(Color.TRANSPARENT);
        edit.setPadding(padding, padding / 2, padding, padding / 2);
        edit.setHint(hint);
        edit.setOnKeyListener(keyListener);
        edit.setOnFocusChangeListener(focusListener);
        edit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /**
     * Inserts the image at the cursor of the last focused text box. It spans the editor; width
     * (the caller's measure) sizes it only while the editor has no width yet.
     */
    public void insertImage(String path, int width) {
        String text = lastFocusEdit.getText().toString();
        int cursor = Math.max(lastFocusEdit.getSelectionStart(), 0);
        cursor = Math.min(cursor, text.length());
        int index = allLayout.indexOfChild(lastFocusEdit);
        lastFocusEdit.setText(text.substring(0, cursor));
        allLayout.addView(createImageView(path, width), index + 1);
        EditText after = createEditText("");
        after.setText(text.substring(cursor));
        allLayout.addView(after, index + 2);
        after.requestFocus();
        after.setSelection(0);
        lastFocusEdit = after;
    }

    private ImageView createImageView(String path, int width) {
        ImageView iv = new ImageView(getContext());
        iv.setTag(path);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (getWidth() > 0) {
            width = getWidth();
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (width > 0 && options.outWidth > 0 && options.outHeight > 0) {
            height = (int) ((long) width * options.outHeight / options.outWidth);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.topMargin = padding / 2;
        lp.bottomMargin = padding / 2;
        iv.setLayoutParams(lp);
        iv.setAdjustViewBounds(true);
        GlideUtils.load(getContext(), path, iv);
        return iv;
    }

    /** Removes the image just above the text box and joins the texts around it. */
    private boolean removeImageAbove(EditText edit) {
        int index = allLayout.indexOfChild(edit);
        if (index < 2 || !(allLayout.getChildAt(index - 1) instanceof ImageView)) {
            return false;
        }
        View before = allLayout.getChildAt(index - 2);
        if (!(before instanceof EditText)) {
            return false;
        }
        EditText prev = (EditText) before;
        String prevText = prev.getText().toString();
        prev.setText(prevText + edit.getText().toString());
        allLayout.removeView(edit);
        allLayout.removeViewAt(index - 1);
        prev.requestFocus();
        prev.setSelection(prevText.length());
        lastFocusEdit = prev;
        return true;
    }

    /**
     * The content in display order; empty text boxes are left out.
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                data.inputStr = text;
            } else if (child instanceof ImageView) {
                data.imagePath = (String) child.getTag();
            } else {
                continue;
            }
            dataList.add(data);
        }
        return dataList;
    }

    /** One item of the content: either text or an image path. */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }
}
