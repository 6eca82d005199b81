/*
 * Shows a styled dialog with a title, confirm and cancel buttons, and one of three bodies: a
 * single content line, two lines plus an extra button, or a single-choice list of Major rows.
 * Callers chain setters before or after show. Each setter stores its value but pushes it to a view
 * only once onCreate has looked the views up, so onCreate replays values set earlier. The
 * dialogType string is changed as a side effect by the content, two-line and list setters, and
 * onCreate reads it to decide which body views are visible. The list body shares the tapped
 * position with its inner adapter, and getMajor reads the chosen row back.
 */
package com.velmeza.le.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeza.la.R;
import com.velmeza.le.model.Major;

import java.util.List;

public class SweetAlertDialog extends Dialog {

    public TextView mTitleTextView;

    public TextView mNumTextView;
    public TextView mPercentTextView;
    public ListView mselectListView;
    // 查看
    public Button mIntentButton;

    /**
     * Shared by the confirm and cancel buttons. It is attached only in onCreate, so it must be set
     * before the dialog is first shown.
     */
    private View.OnClickListener onClickListener;
    private Button mConfirmButton;
    private Button mCancelButton;

    /**
     * The two lines of the two-line body, kept so onCreate can replay them.
     */
    private String lineOne, lineTwo;

    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;

    private boolean mShowCancel;
    /**
     * Written by both showContentText and showDoubleContentText, so the last of the two calls
     * wins.
     */
    private boolean mShowContent;

    private View mDialogView;
    private Context context;

    private List<Major> majors;
    /**
     * Attached to mIntentButton only inside setDoubleContentText, and only when the views exist
     * and both lines are non-null. Setting it later has no effect until setDoubleContentText runs
     * again.
     */
    private View.OnClickListener onTvClickListener;

    /**
     * -1 means no row has been tapped. setListViewData resets it, as a new list has no row tapped.
     */
    private int cur_pos = -1;

    /**
     * Returns null when no list is set or no row has been tapped. For example, tapping the third
     * row sets cur_pos to 2, and this returns majors.get(2).
     */
    public Major getMajor() {
        Major major = null;
        if(majors!=null&&cur_pos!=-1){
            major = majors.get(cur_pos);
        }
        return major;
    }

    /**
     * Stores the list, clears the tap and switches dialogType to listview. The adapter is built
     * only once mselectListView exists, so a call before show takes effect when onCreate replays
     * it. A null list keeps any adapter already set but still clears the tap.
     */
    public SweetAlertDialog setListViewData(List<Major> majors) {
        this.majors = majors;
        cur_pos = -1;
        dialogType = "listview";
        if (mselectListView != null && majors != null) {
            final DialogMajorAdapter dialogMajorAdapter = new DialogMajorAdapter(context,majors);

            mselectListView.setAdapter(dialogMajorAdapter);

            mselectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // notifyDataSetChanged makes the adapter redraw the visible rows, so the
                    // highlight moves from the old row to the new one.
                    cur_pos = position;
                    dialogMajorAdapter.notifyDataSetChanged();
                }
            });

        }
        return this;
    }

    public SweetAlertDialog setDialogType(String dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    /**
     * Read only in onCreate. A value other than content, piechart and listview leaves every body
     * view as the layout defines it.
     */
    private String dialogType = "default";


    public SweetAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mNumTextView = (TextView) findViewById(R.id.num_text);
        mPercentTextView = (TextView) findViewById(R.id.percent_text);
        mIntentButton = (Button) findViewById(R.id.intent_btn);
        mselectListView = (ListView) findViewById(R.id.select_lv);
        mselectListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);

        // The listener is read here only, so calling setOnBtnClickListener after show doesn't
        // reach the buttons.
        mConfirmButton.setOnClickListener(onClickListener);
        mCancelButton.setOnClickListener(onClickListener);

        // This branch must run before the replayed setters below, because each of them overwrites
        // dialogType. Since setListViewData runs last, getDialogType reports listview after
        // onCreate returns.
        if (dialogType.equals("content")) {
            mNumTextView.setVisibility(View.VISIBLE);
            mPercentTextView.setVisibility(View.GONE);
            mIntentButton.setVisibility(View.GONE);
            mselectListView.setVisibility(View.GONE);
        } else if (dialogType.equals("piechart")) {
            mNumTextView.setVisibility(View.VISIBLE);
            mPercentTextView.setVisibility(View.VISIBLE);
            mIntentButton.setVisibility(View.VISIBLE);
            mselectListView.setVisibility(View.GONE);
        } else if (dialogType.equals("listview")) {
            mNumTextView.setVisibility(View.GONE);
            mPercentTextView.setVisibility(View.GONE);
            mIntentButton.setVisibility(View.GONE);
            mselectListView.setVisibility(View.VISIBLE);
        }

        // Replays values set before show, now that the views exist. Any setter given a null value
        // leaves that view's layout text in place.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setDoubleContentText(lineOne, lineTwo);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        setListViewData(majors);
    }


    private void restore() {
        mConfirmButton.setVisibility(View.VISIBLE);
        mConfirmButton.setBackgroundResource(R.drawable.blue_button_background);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public String getContentText() {
        return mContentText;
    }

    public SweetAlertDialog setContentText(String content) {
        mContentText = content;
        dialogType = "content";
        if (mNumTextView != null && mContentText != null) {
            mNumTextView.setText(mContentText);
        }
        return this;
    }

    public SweetAlertDialog setDoubleContentText(String lineOne, String lineTwo) {
        this.lineOne = lineOne;
        this.lineTwo = lineTwo;

        dialogType = "piechart";
        // Needs both lines; if either is null, the views and the button listener are left
        // untouched. mPercentTextView is checked as a sign that onCreate has run, since onCreate
        // looks up all three views together.
        if (mPercentTextView != null && !(lineOne == null) && !(lineTwo == null)) {
            mNumTextView.setText(lineOne);
            mPercentTextView.setText(lineTwo);
            mIntentButton.setClickable(true);
            mIntentButton.setOnClickListener(onTvClickListener);
        }
        return this;
    }

    public SweetAlertDialog setOnBtnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public SweetAlertDialog setOnTvClickListener(View.OnClickListener onClickListener) {
        this.onTvClickListener = onClickListener;
        return this;
    }

    public boolean isShowCancelButton() {
        return mShowCancel;
    }

    /**
     * The flag is stored even before onCreate, but onCreate doesn't reapply it. There, only
     * setCancelText with non-null text makes the button visible.
     */
    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public boolean isShowContentText() {
        return mShowContent;
    }

    /**
     * Records the flag and rewrites mNumTextView with mContentText; the view's visibility is left
     * as it is.
     */
    public SweetAlertDialog showContentText(boolean isShow) {
        mShowContent = isShow;
        if (mNumTextView != null) {
            mNumTextView.setText(mContentText);
        }
        return this;
    }

    /**
     * Toggles all three two-line views together. The first line falls back to mContentText when
     * lineOne is null.
     */
    public SweetAlertDialog showDoubleContentText(boolean isShow) {
        mShowContent = isShow;
        if (mNumTextView != null && mPercentTextView != null) {
            mNumTextView.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
            mPercentTextView.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
            mIntentButton.setVisibility(mShowContent ? View.VISIBLE : View.GONE);

            mNumTextView.setText(lineOne != null ? lineOne : mContentText);
        }
        return this;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (mCancelButton != null && mCancelText != null) {
            // Any non-null cancel text also makes the cancel button visible.
            showCancelButton(true);
            mCancelButton.setText(mCancelText);
        }
        return this;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public String getDialogType() {
        return dialogType;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * Made fresh for each row and stored as the row's tag; getView doesn't read it back.
     */
    static class ViewHolder {
        TextView name;
    }

    /**
     * Routes cancellation, such as from the back key, straight to dismiss. Dialog's own cancel
     * step is therefore skipped, and a registered OnCancelListener isn't called from here.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * A non-static inner class, so getView can read the dialog's cur_pos. It keeps its own
     * reference to the list it was built with.
     */
    public class DialogMajorAdapter extends BaseAdapter {
        private Context context;

        private List<Major> majors;

        private LayoutInflater inflater;

        public DialogMajorAdapter(Context context, List<Major> majors) {
            this.context = context;
            this.majors = majors;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return majors.size();
        }

        @Override
        public Object getItem(int position) {
            return majors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call rather than reusing convertView. As a
            // result, a row that is no longer tapped never keeps the old background or icon.
            convertView = inflater.inflate(R.layout.dialog_list_item,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.dialog_item_tv);
            if (position == cur_pos) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.la_bg));
                Drawable drawableRight = context.getResources().getDrawable(R.drawable.ic_ok);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // icon's minimum size.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                holder.name.setCompoundDrawables(null, null, drawableRight,null);
            }

            convertView.setTag(holder);
            Major major = majors.get(position);

            // A null entry leaves the row's text as the layout defines it.
            if (major != null) {
                holder.name.setText(major.getMajorname());
            }

            return convertView;
        }
    }

}
