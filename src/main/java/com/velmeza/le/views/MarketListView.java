/*
 * Builds a scrollable table with a header row and content rows, split into a fixed first column
 * and a horizontally scrollable area for every other column. init inflates the layout, pairs the
 * title and content scroll views with each other, and finds the four containers that hold the
 * generated views. setTitle builds the header cells and records each column's pixel width in
 * tvWidths and the row height in tvHeight. setModel reads those values to size the content cells,
 * so with a non-empty list it needs a prior setTitle call, or reading tvWidths.length throws a
 * NullPointerException. Each of the two builders clears its area and then adds one new wrapper to
 * the fixed side and one to the scrollable side, so a call replaces earlier rows instead of
 * appending to them.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeza.la.R;

import java.util.List;

public class MarketListView extends BaseRelativeLayout {

    static class LeftViewHolder {

        LinearLayout leftLayout;
        TextView nameTv;
    }

    /**
     * Only column 0 goes into the fix containers. All other columns go into the moveable
     * containers, which sit inside the scroll views.
     */
    private LinearLayout marketFixTitle;
    private LinearLayout marketMoveableTitle;
    private LinearLayout marketFixContent;
    private LinearLayout marketMoveableContent;

    /**
     * Holds one pixel width per header column, indexed by column. setModel stops reading a row at
     * this array's length.
     */
    private int[] tvWidths;
    /**
     * Set on every setTitle iteration. All header cells share one text size, so the last value
     * equals every earlier one.
     */
    private int tvHeight;
    private int screenWidth = 0;
    private Context mContext;

    /**
     * 更新内容视图
     *
     * @param leftContent
     * @param marketMoveableContent
     */
    private void addMarketContentViews(LinearLayout leftContent, LinearLayout marketMoveableContent) {
        // A wrapper with no children is skipped, so an empty model leaves the area empty once it
        // has been cleared. The parameter named marketMoveableContent hides the field, and this.
        // is what reaches the field.
        if (leftContent.getChildCount() > 0) {
            this.marketFixContent.addView(leftContent);
        }
        if (marketMoveableContent.getChildCount() > 0) {
            this.marketMoveableContent.addView(marketMoveableContent);
        }
    }

    /**
     * 更新标题视图
     *
     * @param leftContent
     * @param marketMoveableTitle
     */
    private void addMarketTitleViews(LinearLayout leftContent, LinearLayout marketMoveableTitle) {
        if (leftContent.getChildCount() > 0) {
            this.marketFixTitle.addView(leftContent);
        }
        if (marketMoveableTitle.getChildCount() > 0) {
            this.marketMoveableTitle.addView(marketMoveableTitle);
        }
    }

    /**
     * 清除内容视图
     */
    private void clearContentAllViews() {
        // Called before the new wrappers are added, so each setModel call replaces the old rows
        // rather than stacking new ones under them.
        if (marketFixContent.getChildCount() > 0) {
            marketFixContent.removeAllViews();
        }
        if (marketMoveableContent.getChildCount() > 0) {
            marketMoveableContent.removeAllViews();
        }
    }

    /**
     * 清除标题视图
     */
    private void clearTitleAllViews() {
        if (marketFixTitle.getChildCount() > 0) {
            marketFixTitle.removeAllViews();
        }
        if (marketMoveableTitle.getChildCount() > 0) {
            marketMoveableTitle.removeAllViews();
        }
    }

    public MarketListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Each constructor ends in init, so the containers exist before any setTitle or setModel
        // call.
        init(context);
    }

    public MarketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public MarketListView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    protected void init(Context context) {
        // Assigns the inherited context field, which setModel and setTitle use to create every
        // cell and wrapper.
        this.context = context;
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls below search the inflated hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.market_list_view_scrolls, this);

        CustomHorizontalScrollView scrollTitle = (CustomHorizontalScrollView) view.findViewById(R.id.market_horizontal_moveable_title_scroll);
        scrollTitle.setTouchAble(true);
        CustomHorizontalScrollView scrollContent = (CustomHorizontalScrollView) view.findViewById(R.id.market_horizontal_moveable_content_scroll);
        scrollContent.setTouchAble(true);
        // Each scroll view is registered with the other, so the header and content scroll areas
        // are paired in both directions.
        scrollTitle.setLinkageHorizontalScrollView(scrollContent);
        scrollContent.setLinkageHorizontalScrollView(scrollTitle);

        marketFixTitle = (LinearLayout) view.findViewById(R.id.market_title_fix_name);
        marketMoveableTitle = (LinearLayout) view.findViewById(R.id.market_horizontal_moveable_title);
        marketFixContent = (LinearLayout) view.findViewById(R.id.market_title_fix_content);
        marketMoveableContent = (LinearLayout) view.findViewById(R.id.market_horizontal_moveable_content);
    }

    /**
     * 更新数据
     * @param contentList
     */
    public void setModel(List<String[]> contentList, BaseRelativeLayout.OnClickListener onclickListener) {

        // One vertical wrapper per side. Each row becomes a horizontal LinearLayout (the default
        // orientation) in both wrappers.
        LinearLayout marketFixContentLinearLayout = new LinearLayout(context);
        LinearLayout marketMoveableContentLinearLayout = new LinearLayout(context);
        marketFixContentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        marketMoveableContentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        marketFixContentLinearLayout.setBackgroundResource(R.color.la_bg);
        marketMoveableContentLinearLayout.setBackgroundResource(R.color.la_bg);

        // One params object with a 5 px bottom margin is shared by both wrappers and by every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 5;
        marketFixContentLinearLayout.setLayoutParams(params);
        marketMoveableContentLinearLayout.setLayoutParams(params);

        String[] rowValueStr;
        // A null or empty list adds no rows, but the content is still cleared below.
        for (int i = 0; contentList != null && i < contentList.size(); i++) {
            rowValueStr = contentList.get(i);

            LinearLayout marketFixRowContentsLinearLayout = new LinearLayout(context);
            LinearLayout marketMoveableRowContentsLinearLayout = new LinearLayout(context);

            /**
             * 控制项的宽度设置
             */
            for (int j = 0; j < rowValueStr.length; j++) {
                // columns without a title width are not shown
                if (j >= this.tvWidths.length) {
                    break;
                }
                TextView tvTmp = new TextView(context);
                tvTmp.setGravity(Gravity.CENTER);
                tvTmp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tvTmp.setText(rowValueStr[j]);
                // Uses the header width for the same column, so each cell lines up under its
                // title.
                tvTmp.setWidth(tvWidths[j]);
                tvTmp.setHeight(tvHeight + 5);
                // Column 0 takes the normal text color. Every other column is drawn red.
                if (j == 0) {
                    tvTmp.setTextColor(getResources().getColor(R.color.textcolor));
                } else {
                    tvTmp.setTextColor(getResources().getColor(R.color.red));
                }
                // Text too wide for the column is cut with an ellipsis at the end.
                tvTmp.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                tvTmp.setBackgroundResource(R.color.white);
                tvTmp.setOnClickListener(onclickListener);
                // The row index is stored as the tag, so the one shared listener can tell which
                // row was clicked.
                tvTmp.setTag(i);
                // The height is the pixel text size doubled plus 40. For 12dip at density 2 (24
                // px) this gives 24*2+40 = 88 px.
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) tvTmp.getTextSize() * 2 + 40);

                // Two white spacers, 5 to 7 px wide, act as column dividers.
                ImageView ivLayout = new ImageView(context);
                ivLayout.setMaxWidth(7);
                ivLayout.setMinimumWidth(5);
                ivLayout.setBackgroundResource(R.color.white);
                ImageView iv = new ImageView(context);
                iv.setMaxWidth(7);
                iv.setMinimumWidth(5);
                iv.setBackgroundResource(R.color.white);

                // Column 0 gets a spacer on each side, and the other columns get one after the
                // cell. This matches the header layout in setTitle.
                if (j == 0) {

                    marketFixRowContentsLinearLayout.addView(iv, tvLp);
                    marketFixRowContentsLinearLayout.addView(tvTmp, tvLp);
                    marketFixRowContentsLinearLayout.addView(ivLayout, tvLp);

                } else {
                    marketMoveableRowContentsLinearLayout.addView(tvTmp, tvLp);
                    marketMoveableRowContentsLinearLayout.addView(ivLayout, tvLp);
                }
            }

            // The row is added to both wrappers even when its scrollable part is empty, so the two
            // sides keep the same row count and stay aligned vertically.
            marketFixContentLinearLayout.addView(marketFixRowContentsLinearLayout, params);
            marketMoveableContentLinearLayout.addView(marketMoveableRowContentsLinearLayout, params);
        }

        clearContentAllViews();
        addMarketContentViews(marketFixContentLinearLayout, marketMoveableContentLinearLayout);
    }


    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }


    public int getWordCount(String s) {
        int length = 0;
        // Code points from 0 to 255 count as 1 and all others count as 2. For example, "ab"
        // followed by one CJK character counts 1+1+2 = 4.
        for (int i = 0; i < s.length(); i++) {
            int ascii = Character.codePointAt(s, i);
            if (ascii >= 0 && ascii <= 255)
                length++;
            else
                length += 2;

        }
        return length;

    }


    /**
     * 设置标题
     *
     * @param titleList
     */
    public void setTitle(List<String> titleList, List<String> typeList, Boolean isScrool, BaseRelativeLayout.OnClickListener onClickListener) {

        LinearLayout marketFixTitleLinearLayout = new LinearLayout(context);
        LinearLayout MarketMoveableTitleLinearLayout = new LinearLayout(context);
        marketFixTitleLinearLayout.setBackgroundResource(R.color.white);
        MarketMoveableTitleLinearLayout.setBackgroundResource(R.color.white);

        // The array is rebuilt to match the title count, so any content column without a title is
        // dropped by setModel.
        this.tvWidths = new int[titleList.size()];

        final float scale = context.getResources().getDisplayMetrics().density;
        // This is 25dp converted to pixels and rounded. At density 2 it is 50 px.
        int pad = (int) (25 * scale + 0.5f);

        for (int i = 0; i < titleList.size(); i++) {

            TextView tvTmp = new TextView(context);
            tvTmp.setGravity(Gravity.CENTER);
            tvTmp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvTmp.setText(titleList.get(i));
            // With isScrool set, column 1 gets a dropdown icon. Columns after it get an icon
            // chosen by their typeList entry ("default", "down" or "up"), and any other value gets
            // no icon. typeList is only read in this branch.
            if (i == 1 && isScrool) {
                Drawable nav_up = context.getResources().getDrawable(R.drawable.ic_downselect);
                // setCompoundDrawables draws the drawable at its current bounds, so the bounds
                // must be set first or the icon may not appear.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvTmp.setCompoundDrawablePadding(2);
                tvTmp.setCompoundDrawables(null, null, nav_up, null);
            } else if (i > 1 && isScrool) {
                if ("default".equals(typeList.get(i))) {
                    Drawable nav_up = context.getResources().getDrawable(R.drawable.ic_screening);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvTmp.setCompoundDrawablePadding(2);
                    tvTmp.setCompoundDrawables(null, null, nav_up, null);
                } else if ("down".equals(typeList.get(i))) {
                    Drawable nav_up = context.getResources().getDrawable(R.drawable.ic_descending);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvTmp.setCompoundDrawablePadding(2);
                    tvTmp.setCompoundDrawables(null, null, nav_up, null);
                } else if ("up".equals(typeList.get(i))) {
                    Drawable nav_up = context.getResources().getDrawable(R.drawable.ic_ascending);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tvTmp.setCompoundDrawablePadding(2);
                    tvTmp.setCompoundDrawables(null, null, nav_up, null);
                }
            }
            tvTmp.setBackgroundResource(R.color.la_bg);
            int tc = (int) tvTmp.getTextSize();
            int width = (int) (tc / scale + 0.5f);
            tvTmp.setHeight(LayoutParams.MATCH_PARENT);
            float textSize = tvTmp.getTextSize();
            // The cell is first sized by title length times the pixel text size plus pad. The
            // layout params below apply tvWidths[i] as the width inside the row.
            tvTmp.setWidth((int) (titleList.get(i).length() * textSize) + pad);
            tvTmp.setGravity(Gravity.CENTER);
            // Columns 0 and 1 are always five text-sizes wide. For 15dip at density 2 (30 px) that
            // is 5*30+50 = 200 px. Later columns scale with the title length, so a 4-character
            // title gives 4*30+50 = 170 px.
            if (i == 0) {
                this.tvWidths[i] = (int) (5 * tvTmp.getTextSize()) + pad;
            } else if (i == 1) {
                this.tvWidths[i] = (int) (5 * tvTmp.getTextSize()) + pad;
                // The "select" tag marks column 1 for the shared listener. The other clickable
                // columns have no tag, and column 0 gets no listener at all.
                tvTmp.setTag("select");
                tvTmp.setOnClickListener(onClickListener);
            } else {
                this.tvWidths[i] = (int) (titleList.get(i).length() * tvTmp.getTextSize()) + pad;
                tvTmp.setOnClickListener(onClickListener);
            }
            // At density 2 this is 30+50 = 80 px, so content cells become 85 px tall.
            this.tvHeight = (int) tvTmp.getTextSize() + pad;
            tvTmp.setTextColor(getResources().getColor(R.color.textcolor));
            // Spacer height is twice pad plus the text size. At density 2 that is 100+30 = 130 px.
            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, pad * 2 + (int) tvTmp.getTextSize());
            LinearLayout.LayoutParams tvWeightLp = new LinearLayout.LayoutParams(tvWidths[i], LayoutParams.MATCH_PARENT);

            tvWeightLp.bottomMargin = 5;
            tvWeightLp.topMargin = 5;
            tvLp.bottomMargin = 5;
            tvLp.topMargin = 5;
            ImageView ivLayout = new ImageView(context);
            ivLayout.setMaxWidth(7);
            ivLayout.setMinimumWidth(5);
            ivLayout.setBackgroundResource(R.color.la_bg);
            ImageView iv = new ImageView(context);
            iv.setMaxWidth(7);
            iv.setMinimumWidth(5);
            iv.setBackgroundResource(R.color.la_bg);

            // Column 0 goes to the fixed side with spacers on both sides. The rest go to the
            // scrollable side, matching the row structure built in setModel.
            if (i == 0) {
                marketFixTitleLinearLayout.addView(iv, tvLp);
                marketFixTitleLinearLayout.addView(tvTmp, tvWeightLp);
                marketFixTitleLinearLayout.addView(ivLayout, tvLp);
            } else {
                MarketMoveableTitleLinearLayout.addView(tvTmp, tvWeightLp);
                MarketMoveableTitleLinearLayout.addView(ivLayout, tvLp);
            }
        }

        // Clearing first makes each setTitle call replace the header instead of adding a second
        // one.
        clearTitleAllViews();
        addMarketTitleViews(marketFixTitleLinearLayout, MarketMoveableTitleLinearLayout);
    }
}
