/*
 * Builds and shows modal pop-up dialogs, each filling a layout resource with caller text. Every
 * show method except showInputSalaryDialog follows the same sequence: create a non-cancelable
 * AlertDialog, inflate and fill its view, then attach click handlers that cancel the dialog before
 * calling a caller-supplied listener. Each method then shows the dialog and sets its window width
 * to the screen width minus a fixed margin. The static viewParams field is shared by all methods
 * and reassigned on every call. Any exception while building or showing a dialog is caught and
 * printed, so callers get no return value or error signal. The salary dialog instead checks typed
 * input and writes it back into TextViews passed in by the caller.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansario.job.R;

/**
 * 类功能：dialog工具
 */
public class UtilityAlertDialog {

    /**
     * Each show method reassigns this from the dialog it has just shown and then writes it back
     * with a new width. It is only read within that same call, so it holds the attributes of
     * whichever dialog was shown last.
     */
    private static WindowManager.LayoutParams viewParams = null;
    /**
     * Total horizontal margin, in dp, subtracted from the screen width for every dialog window.
     * For example, if Utility.dp2px turns 50 into 150 px on a 1080 px-wide screen, the dialog is
     * 930 px wide.
     */
    private static int viewBothSides = 50;

    /**
     * Callback for single-button dialogs. Besides both showViewOneButton overloads, it is reused
     * by the session-time, entry-info, entry-success and progress-tip dialogs. It is called only
     * after the dialog has been cancelled.
     */
    public interface showViewOneButtonListener {
        void onButtonOnclick();
    }

    /**
     * @param activity
     * @param title    一行内容
     */
    public static void showViewOneButton(Activity activity, String title, String buttonText, final showViewOneButtonListener listener) {
        // Shows one line of text and a single button labelled buttonText in the shared
        // view_alertdialog_public layout. The layout's left button is hidden. Because the dialog
        // is not cancelable, tapping the remaining button is the only way to close it.
        View view;
        TextView tvTitle, tvCancel, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            // With cancelable set to false, the back key and touches outside do not dismiss the
            // dialog, so only the click handlers below close it.
            mBuilder.setCancelable(false);
            // The dialog is created before its view so that the click handlers can capture this
            // final reference and close it.
            final AlertDialog mAlertDialog = mBuilder.create();
            view = View.inflate(activity, R.layout.view_alertdialog_public, null);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);

            tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            // GONE rather than INVISIBLE, so the hidden left button takes no space and the right
            // button is laid out alone.
            tvCancel.setVisibility(View.GONE);

            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvOk.setText(buttonText);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs, so the listener already sees
                    // it gone. A null listener simply closes the dialog.
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });

            // Zero spacing on all four sides lets the inflated layout reach the dialog's own
            // edges.
            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();
            // The width is written after show(), once the dialog's window and its attributes
            // exist. The result is Utility.screenWidth minus viewBothSides converted to pixels.
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param activity
     * @param title         标题
     * @param content       两行内容
     * @param buttonContent 按钮内容
     */
    public static void showViewOneButton(Activity activity, String title, String content, String buttonContent, final showViewOneButtonListener listener) {
        // Two-line form of the same layout: title goes into tvFirstTitle, which is forced visible
        // here, and content goes into tvTitle below it. The one-line variants leave tvFirstTitle
        // at the layout's own visibility.
        View view;
        TextView tvFirstTitle, tvTitle, tvCancel, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();
            view = View.inflate(activity, R.layout.view_alertdialog_public, null);

            tvFirstTitle = (TextView) view.findViewById(R.id.tvFirstTitle);
            tvFirstTitle.setVisibility(View.VISIBLE);
            tvFirstTitle.setText(title);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(content);

            tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            // As in the one-line form, only the right button remains, labelled buttonContent.
            tvCancel.setVisibility(View.GONE);

            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvOk.setText(buttonContent);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            // Showing comes before resizing for the same reason as in the one-line variant.
            mAlertDialog.show();
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Callback for two-button dialogs. The left method belongs to tvCancel and the right to tvOk,
     * and either click cancels the dialog before the matching method is called.
     */
    public interface showViewTwoButtonListener {
        void onLeftButtonOnclick();

        void onRightButtonOnclick();
    }

    /**
     * @param activity
     * @param title    一行内容
     */
    public static void showViewTwoButton(Activity activity, String title, String leftButtonText, String rightButtonText, final showViewTwoButtonListener listener) {
        // One-line, two-button dialog. Unlike the one-button variants, tvCancel stays visible and
        // shows leftButtonText. This overload takes an Activity and five arguments, while the
        // overloads below take a Context plus a first title.
        View view;
        TextView tvTitle, tvCancel, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();
            view = View.inflate(activity, R.layout.view_alertdialog_public, null);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);

            // The same view that the one-button dialogs hide serves here as the left button.
            tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            tvCancel.setText(leftButtonText);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        // Both buttons close the dialog; the only difference between them is which
                        // listener method runs.
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onLeftButtonOnclick();
                    }
                }
            });

            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvOk.setText(rightButtonText);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onRightButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param mContext
     * @param firstTitle      第一行标题
     * @param title           第二行标题
     * @param leftButtonText  按钮
     * @param rightButtonText 按钮
     */
    public static void showViewTwoButton(Context mContext, String firstTitle, String title, String leftButtonText, String rightButtonText, final showViewTwoButtonListener listener) {
        // Passes contentIsLeft as false, so the content keeps the alignment set in the layout.
        showViewTwoButton(mContext, firstTitle, title, leftButtonText, rightButtonText, false, listener);
    }

    /**
     * @param mContext
     * @param firstTitle      第一行标题
     * @param title           第二行标题
     * @param leftButtonText  按钮
     * @param rightButtonText 按钮
     */
    public static void showViewTwoButton(Context mContext, String firstTitle, String title, String leftButtonText, String rightButtonText,
                                         boolean contentIsLeft, final showViewTwoButtonListener listener) {
        // Full two-button form that accepts any Context. It shows a first title above the content
        // line. When contentIsLeft is true the content is aligned left; otherwise it keeps the
        // layout's alignment.
        View view;
        TextView tvFirstTitle, tvTitle, tvCancel, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();
            view = View.inflate(mContext, R.layout.view_alertdialog_public, null);

            tvFirstTitle = (TextView) view.findViewById(R.id.tvFirstTitle);
            tvFirstTitle.setText(firstTitle);
            tvFirstTitle.setVisibility(View.VISIBLE);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            // Only the content line is realigned; the first title keeps its layout gravity.
            if (contentIsLeft) {
                tvTitle.setGravity(Gravity.LEFT);
            }

            tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            tvCancel.setText(leftButtonText);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onLeftButtonOnclick();
                    }
                }
            });

            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvOk.setText(rightButtonText);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onRightButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();
            viewParams = mAlertDialog.getWindow().getAttributes();
            // Here the margin is converted with the supplied Context rather than an Activity.
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, mContext);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback for the phone-bill dialog. Its only method fires after the dialog has been
     * cancelled.
     */
    public interface ShowViewConvertPhoneBill {
        void onButtonOnclick();
    }

    //充话费弹出框
    public static void showViewConvertPhoneBill(Activity activity, String phone, final ShowViewConvertPhoneBill listener) {
        // Shows the given phone number in view_pop_phonebillconvert with a single confirm button.
        // No button text is passed in, so the button keeps the text from its layout.
        View view;
        TextView tvPhoneNumber, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();
            view = View.inflate(activity, R.layout.view_pop_phonebillconvert, null);

            tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumber);
            tvPhoneNumber.setText(phone);

            // This layout names its button tvOK, not tvOk as in the shared layout, so the id must
            // match the layout being inflated.
            tvOk = (TextView) view.findViewById(R.id.tvOK);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callback for the goods dialog, fired after the dialog has been cancelled.
     */
    public interface ShowViewConvertGoods {
        void onButtonOnclick();
    }

    /**
     * 生活服务模块兑换实物
     *
     * @param activity
     * @param title          地址
     * @param content        配送方式
     * @param buttonContent  按钮
     * @param showViewConvertGoods
     */
    public static void showViewConvertGoods(Activity activity, String title, String content, String buttonContent,
                                            final ShowViewConvertGoods showViewConvertGoods) {
        // Copies title and content into tvTitle and tvContent of view_pop_goodsconvert and labels
        // its single button with buttonContent. The callback parameter has the same name as its
        // type, showViewConvertGoods.
        View view;
        TextView tvTitle, tvContent, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();
            view = View.inflate(activity, R.layout.view_pop_goodsconvert, null);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvContent.setText(content);
            tvOk = (TextView) view.findViewById(R.id.tvOK);
            tvOk.setText(buttonContent);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (showViewConvertGoods != null) {
                        showViewConvertGoods.onButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            // The window is resized after showing, as in every other dialog here.
            mAlertDialog.show();
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消咨询的弹出框
     */
    public interface ShowViewSessionCancel {
        /**
         * Single callback for this dialog, fired after the dialog closes.
         */
        void onButtonOnclick();
    }

    /**
     * @param activity
     * @param title          取消咨询
     * @param content        咨询原因
     * @param buttonContent  按钮
     * @param listener
     */
    public static void showViewSessionCancel(Activity activity, String title, String content, String buttonContent,
                                             final ShowViewSessionCancel listener) {
        // Same shape as the goods dialog but inflates view_pop_session_cancel. Title, content and
        // button text are copied in unchanged.
        View view;
        TextView tvTitle, tvContent, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();
            view = View.inflate(activity, R.layout.view_pop_session_cancel, null);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvContent.setText(content);
            tvOk = (TextView) view.findViewById(R.id.tvOK);
            tvOk.setText(buttonContent);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 保存确定线上咨询时间
     *
     * @param activity
     * @param title          标题
     * @param time           时间
     * @param number         号码
     * @param place          地点
     * @param buttonContent
     * @param listener
     */
    public static void showViewSessionTimeInfo(Activity activity, String title, String time, String number,
                                               String place, String buttonContent, final showViewOneButtonListener listener) {
        // Shows a title, a formatted time, a number and a place in view_show_savesessiontime_pop
        // with one button, reusing the single-button listener.
        View view;
        TextView tvTitle, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();

            view = View.inflate(activity, R.layout.view_show_savesessiontime_pop, null);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            // The time string passes through UtilityTime.getSdfString with the sdf_8 pattern
            // before display, while number and place are shown exactly as passed. An exception
            // from this call lands in the catch below before show(), so no dialog appears.
            String sdfString = UtilityTime.getSdfString(UtilityTime.sdf_8, time);

            ((TextView) view.findViewById(R.id.tvSessionTimeShow)).setText(sdfString);

            ((TextView) view.findViewById(R.id.tvSessionNoShow)).setText(number);

            ((TextView) view.findViewById(R.id.tvSessionPlaceShow)).setText(place);

            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvOk.setText(buttonContent);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();

            // Resizing follows show(), so the margin applies to the displayed window.
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 确认参展信息
     *
     * @param activity
     * @param title
     * @param companyName
     * @param time
     * @param place
     * @param buttonContent
     * @param listener
     */
    public static void showViewEntryInfo(Activity activity, String title, String companyName, String time,
                                         String place, String buttonContent, final showViewOneButtonListener listener) {
        // Fills view_show_entryinfo_pop with company name, time and address. Its single button
        // closes the dialog and then calls the listener.
        View view;
        TextView tvTitle, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();

            view = View.inflate(activity, R.layout.view_show_entryinfo_pop, null);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);

            // The time is formatted as in showViewSessionTimeInfo, with UtilityTime.sdf_8. This
            // happens before the remaining fields are filled, so a formatting exception leaves the
            // dialog unshown.
            String sdfString = UtilityTime.getSdfString(UtilityTime.sdf_8, time);
            ((TextView) view.findViewById(R.id.tvCompanyName)).setText(companyName);
            ((TextView) view.findViewById(R.id.tvDateTime)).setText(sdfString);
            ((TextView) view.findViewById(R.id.tvAddress)).setText(place);

            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvOk.setText(buttonContent);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();

            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 报名面试时，报名成功弹出框
     *
     * @param activity
     * @param listener
     */
    public static void showViewEntrySuccess(Activity activity, final showViewOneButtonListener listener) {
        // Takes no text: every label comes from view_show_entrysuccessinfo_pop, and only tvOk's
        // click is wired.
        View view;
        TextView tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();

            view = View.inflate(activity, R.layout.view_show_entrysuccessinfo_pop, null);
            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();

            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 进度展示提示
     *
     * @param activity
     * @param listener
     */
    public static void showSessionProgressTip(Activity activity, final showViewOneButtonListener listener) {
        // Shows an image from view_show_sessionprogress_tip with no button. The image itself is
        // clickable, so tapping it closes the dialog and calls the listener.
        View view;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();

            view = View.inflate(activity, R.layout.view_show_sessionprogress_tip, null);
            ImageView ivInfo = (ImageView) view.findViewById(R.id.ivInfo);
            // The image is sized in code: a fixed height of 242 dp converted to pixels, and a
            // width that fills the dialog, which is the screen width minus the margin applied
            // below.
            ViewGroup.LayoutParams layoutParams = ivInfo.getLayoutParams();
            layoutParams.height = Utility.dp2px(242.0f, activity);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ivInfo.setLayoutParams(layoutParams);
            ivInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.cancel();
                    }
                    if (listener != null) {
                        listener.onButtonOnclick();
                    }
                }
            });
            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 添加预期薪资，输入框
     *
     * @param activity
     * @param tvSalary 修改数据
     */
    public static void showInputSalaryDialog(final Activity activity, final TextView tvSalary, final TextView tvSalaryChar) {
        // Lets the user type an expected salary and writes an accepted value back into tvSalary,
        // making tvSalaryChar visible. tvSalary also supplies the starting text. Nothing is
        // reported to the caller besides those two views.
        TextView tvCancel, tvOk;
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false);
            final AlertDialog mAlertDialog = mBuilder.create();

            final View view = View.inflate(activity, R.layout.view_show_salary_input, null);
            final EditText etInputSalary = (EditText) view.findViewById(R.id.etInputSalary);
            // Prefills only when tvSalary already has text. The cursor is placed after the last
            // character so typing appends; for example, "8000" gives selection 4.
            if (!TextUtils.isEmpty(tvSalary.getText().toString())) {
                etInputSalary.setText(tvSalary.getText().toString());
                etInputSalary.setSelection(tvSalary.getText().toString().length());
            }
            tvOk = (TextView) view.findViewById(R.id.tvOk);
            tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is checked only when it is non-empty after trimming. An empty field
                    // closes the dialog without touching tvSalary or tvSalaryChar.
                    String s = etInputSalary.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
                        int salary = Integer.parseInt(s);
                        // The accepted range is 1000 to 50000 inclusive. Both 999 and 50001 show a
                        // warning and return early, leaving the dialog and keyboard open for
                        // correction; 1000 and 50000 pass.
                        if (1000 > salary) {
                            CustomToast.makeTextWarn("您太谦虚啦，可以多要一点哦~", "");
                            return;
                        } else if (50000 < salary) {
                            CustomToast.makeTextWarn("啊哦，您填的太高了", "");
                            return;
                        }
                        // The trimmed text is stored rather than the parsed number, so the value
                        // appears exactly as typed apart from surrounding spaces.
                        tvSalary.setText(s);
                        tvSalaryChar.setVisibility(View.VISIBLE);
                    }
                    // The keyboard is hidden through the field's window token before the dialog is
                    // cancelled, while the field is still in the shown window.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etInputSalary.getWindowToken(), 0);
                    if (mAlertDialog != null) {
                        // Focus is cleared before cancel so the field no longer holds it when the
                        // window closes.
                        etInputSalary.clearFocus();
                        mAlertDialog.cancel();
                    }
                }
            });

            // Cancel discards whatever was typed and leaves tvSalary and tvSalaryChar unchanged.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etInputSalary.getWindowToken(), 0);
                    if (mAlertDialog != null) {
                        etInputSalary.clearFocus();
                        mAlertDialog.cancel();
                    }
                }
            });

            mAlertDialog.setView(view, 0, 0, 0, 0);

            // Registered before show() so that it runs for this showing. As soon as the dialog is
            // visible, focus moves to the field and the keyboard is requested.
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    etInputSalary.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etInputSalary, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            mAlertDialog.show();

            // The width step runs after show() and after the show listener is set, matching the
            // other dialogs.
            viewParams = mAlertDialog.getWindow().getAttributes();
            viewParams.width = Utility.screenWidth - Utility.dp2px(viewBothSides, activity);
            mAlertDialog.getWindow().setAttributes(viewParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
