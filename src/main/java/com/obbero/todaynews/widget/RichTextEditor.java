/*
 * A ScrollView holding one vertical LinearLayout of EditTexts and ImageViews, which starts with a
 * single hinted text box. A shared focus listener keeps lastFocusEdit pointed at the box that last
 * took focus, and insertImage splits that box, leaving a new text box after each inserted image.
 * Image paths are kept in imagePaths, keyed by view. buildEditData walks the children in order and
 * turns them back into text items and path items.
 */
package com.obbero.todaynews.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obbero.todaynews.live.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文编辑器：a column of text boxes and images. insertImage splits the focused text box at the
 * cursor and puts the image between the two halves.
 */
public class RichTextEditor extends ScrollView {

    /**
     * The ScrollView's single direct child; every editor row is added here.
     */
    private final LinearLayout allLayout;
    /**
     * Set to the first box in the constructor, then replaced by each box that takes focus and by
     * each box insertImage creates.
     */
    private EditText lastFocusEdit;
    private final int padding;
    /** The path of each inserted image (its tag belongs to Glide). */
    private final Map<View, String> imagePaths = new HashMap<>();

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
        // 10 dp in pixels. Text boxes use it as horizontal padding and half of it as vertical
        // padding; images use half of it as top and bottom margin.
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
        // getSelectionStart can be -1. Clamping the cursor to 0..length keeps both substring calls
        // in range.
        int cursor = Math.max(lastFocusEdit.getSelectionStart(), 0);
        cursor = Math.min(cursor, text.length());
        // The index is read before any view is added, so the image and the new box land directly
        // after the split box.
        int index = allLayout.indexOfChild(lastFocusEdit);
        lastFocusEdit.setText(text.substring(0, cursor));
        allLayout.addView(createImageView(path, width), index + 1);
        EditText after = createEditText("");
        // The text after the cursor moves into the new box, which then takes focus with its cursor
        // at the start.
        after.setText(text.substring(cursor));
        allLayout.addView(after, index + 2);
        after.requestFocus();
        after.setSelection(0);
        // Assigned directly as well, because the focus listener runs only if requestFocus actually
        // moves focus.
        lastFocusEdit = after;
    }

    private ImageView createImageView(String path, int width) {
        ImageView iv = new ImageView(getContext());
        imagePaths.put(iv, path);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Once the editor has been laid out, its own width replaces the caller's.
        if (getWidth() > 0) {
            width = getWidth();
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the picture's size without loading its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (width > 0 && options.outWidth > 0 && options.outHeight > 0) {
            // The height keeps the aspect ratio: width 1000 for a 2000x1500 picture gives 1000 *
            // 1500 / 2000 = 750. The long cast keeps the product from overflowing int. An
            // unreadable file leaves the height at wrap_content.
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
                // Empty boxes, such as the one left after an image inserted at the end, produce no
                // item.
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                data.inputStr = text;
            } else if (child instanceof ImageView) {
                // The path is looked up by view in imagePaths, where createImageView recorded it.
                data.imagePath = imagePaths.get(child);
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
