/*
 * A settings-style row widget that inflates item_custom into itself and exposes setters for a left
 * icon, left text, right text, right icon and a divider line. Every constructor funnels into init,
 * which inflates the layout and caches the child views. When XML attributes are present, init
 * reads the CustomItem styleable set and pushes each value through the same public setters callers
 * use later. The divider's left margin depends on the left icon's visibility, and clicks go to an
 * optional OnCustomItemClickListener.
 */
package com.brasaza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaza.R;
import com.brasaza.util.CommonUtils;

/**
 * 步骤:
 * 1. 继承控件类，布局文件中使用继承类的全路径名来替代控件的名称
 * 2. 样式定义(属性集合)
 * 3. 在构造方法中使用TypedArray取出属性值
 * 4. 引用样式
 */

public class CustomItem extends RelativeLayout {
    /**
     * Child views are looked up once in init, and every setter writes to them directly.
     */
    private ImageView ivLeft, ivRight;
    private TextView tvLeft, tvRight;
    private View line;


    public CustomItem(Context context) {
        this(context, null);
    }

    public CustomItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so init runs once per instance.
     */
    public CustomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to this view, and the
        // findViewById calls below depend on that.
        inflate(context, R.layout.item_custom, this);
        ivLeft = findViewById(R.id.iv_left);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        ivRight = findViewById(R.id.iv_right);
        line = findViewById(R.id.line);
        // With null attrs, as from the one-argument constructor, no setter runs. Every child keeps
        // what the layout file defines: no right_enter fallback and no margin change.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomItem);
            Drawable drawableLeft = typedArray.getDrawable(R.styleable.CustomItem_srcLeft);
            String strLeft = typedArray.getString(R.styleable.CustomItem_textLeft);
            int colorLeft = typedArray.getColor(R.styleable.CustomItem_textLeftColor, ContextCompat.getColor(context, R.color.black));
            // Sizes are read in pixels and turned back into sp for the setters. Unset sizes fall
            // back to 15 sp on the left and 13 sp on the right.
            float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            // Example: textLeftSize="18sp" at a scaledDensity of 3 reads as 54 px and divides back
            // to 18, which TextView.setTextSize takes as sp.
            float spLeft = typedArray.getDimension(R.styleable.CustomItem_textLeftSize, 15 * scaledDensity) / scaledDensity;
            // Visibility flags default to true; false maps to GONE, so the view also gives up its
            // space.
            boolean ivLeftVisiable = typedArray.getBoolean(R.styleable.CustomItem_ivLeftVisiable, true);
            String strRight = typedArray.getString(R.styleable.CustomItem_textRight);
            int colorRight = typedArray.getColor(R.styleable.CustomItem_textRightColor, ContextCompat.getColor(context, R.color.black_12));
            float spRight = typedArray.getDimension(R.styleable.CustomItem_textRightSize, 13 * scaledDensity) / scaledDensity;
            Drawable drawableRight = typedArray.getDrawable(R.styleable.CustomItem_srcRight);
            boolean ivRightVisiable = typedArray.getBoolean(R.styleable.CustomItem_ivRightVisiable, true);
            boolean lineVisiable = typedArray.getBoolean(R.styleable.CustomItem_lineVisiable, true);
            setLeftImageView(drawableLeft);
            setLeftImageViewVisiable(ivLeftVisiable);
            setLeftText(strLeft);
            setLeftTextColor(colorLeft);
            setLeftTextSize(spLeft);
            setRightText(strRight);
            setRightTextColor(colorRight);
            setRightTextSize(spRight);
            setRightImageView(drawableRight);
            setRightImageViewVisiable(ivRightVisiable);
            setLineVisiable(lineVisiable);
            // The divider gets a left margin of 60 when the left icon is shown and 20 when hidden,
            // passed through CommonUtils.dpToPx. It reads the XML flag only, so later calls to
            // setLeftImageViewVisiable leave the margin unchanged.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(line.getLayoutParams());
            lp.setMargins((int) CommonUtils.dpToPx(context, ivLeftVisiable ? 60 : 20), 0, 0, 0);
            line.setLayoutParams(lp);
            // Recycling comes after every attribute read, since the TypedArray must not be used
            // once released.
            typedArray.recycle();
        }
    }

    public void setRightImageViewVisiable(boolean ivRightVisiable) {
        ivRight.setVisibility(ivRightVisiable ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public void setOnCustomItemClickListener(@Nullable final OnCustomItemClickListener onCustomItemClickListener) {
        // A null listener leaves any click listener set earlier in place rather than clearing it.
        if (onCustomItemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomItemClickListener.onCustomItemClick();
                }
            });
        }
    }

    public void setLineVisiable(boolean lineVisiable) {
        line.setVisibility(lineVisiable ? View.VISIBLE : View.GONE);
    }

    public void setRightImageView(Drawable drawableRight) {
        // Unlike the left icon, a null drawable here falls back to right_enter, so an unset
        // srcRight still shows that image.
        if (drawableRight == null) {
            ivRight.setImageResource(R.drawable.right_enter);
        } else {
            ivRight.setImageDrawable(drawableRight);
        }
    }

    public void setRightTextSize(float spRight) {
        tvRight.setTextSize(spRight);
    }

    public void setRightTextColor(int colorRight) {
        tvRight.setTextColor(colorRight);
    }

    public void setRightText(String strRight) {
        tvRight.setText(strRight);
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    public void setLeftTextSize(float spLeft) {
        tvLeft.setTextSize(spLeft);
    }

    public void setLeftTextColor(int colorLeft) {
        tvLeft.setTextColor(colorLeft);
    }

    public void setLeftText(String strLeft) {
        tvLeft.setText(strLeft);
    }

    public void setLeftImageViewVisiable(boolean ivLeftVisiable) {
        ivLeft.setVisibility(ivLeftVisiable ? View.VISIBLE : View.GONE);
    }

    public void setLeftImageView(Drawable drawableLeft) {
        // A null drawable clears the left image, with no fallback.
        ivLeft.setImageDrawable(drawableLeft);
    }

    /**
     * Callers implement this to hear clicks on the whole row; no view argument is passed.
     */
    public interface OnCustomItemClickListener {
        void onCustomItemClick();
    }

}
