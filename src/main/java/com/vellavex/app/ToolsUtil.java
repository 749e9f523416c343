/*
 * Static helpers used across screens: starting activities, toasts, confirm dialogs, and date
 * pickers that hand back a yyyy-MM-dd string. It also computes age, pregnancy weeks and day counts
 * from such strings, scales bitmaps, sets up the window for cutout and full-screen display, and
 * wraps permission and image-picker calls. The date helpers share DAY_MARK, so every string the
 * pickers produce parses back in the age and day-count methods.
 */
package com.vellavex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vellavex.app.http.task.AsyncTaskHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ToolsUtil {

    /**
     * Used for both formatting and parsing, so picker output and age input share a single format.
     */
    private static final String DAY_MARK = "yyyy-MM-dd";

    /**
     * 打开界面（intent 为空时不打开，如分享券只复制券号）
     */
    public static void showActivity(Activity activity, Intent intent) {
        // A null intent is ignored silently, so callers can pass null when nothing should be
        // opened.
        if (activity == null || intent == null) return;
        activity.startActivity(intent);
    }

    /**
     * 打开界面并等待返回结果
     */
    public static void showActivityResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null) return;
        // requestCode comes back to this activity's onActivityResult together with the result.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void displayToast(String str, Context context) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据已加载的条数计算要请求的页码，页码从1开始
     *
     * @param offset   已加载条数
     * @param pageSize 每页条数
     */
    public static int getNextPage(int offset, int pageSize) {
        // Ceiling division plus one gives the next 1-based page: offset 0 with pageSize 10 gives
        // 1, offset 10 gives 2, and offset 15 gives 24 / 10 + 1 = 3.
        return (offset + pageSize - 1) / pageSize + 1;
    }

    /**
     * 是否已登录
     */
    public static boolean isLogin(MyApplication application) {
        // Logged in means both the account object and its principal are present.
        return application.getLoginAccount() != null && application.getLoginAccount().getPrincipal() != null;
    }

    /**
     * 删除确认，确定后以 serial 执行任务
     */
    public static void showMessageNegativeDialog(Activity activity, final AsyncTaskHandler task, final String serial) {
        showNegativeDialog(activity, "确定要删除该信息吗？", task, serial);
    }

    /**
     * 操作确认，确定后以 serial 执行任务
     */
    public static void showNegativeDialog(Activity activity, String msg, final AsyncTaskHandler task, final String serial) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed first, then the task starts with serial as its single
                // parameter; the cancel button only dismisses.
                task.execute(serial);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 日期选择，选中后发送 what 消息，日期(yyyy-MM-dd)放在 "day"
     *
     * @param start 可选的最早日期
     * @param end   可选的最晚日期
     */
    public static void showDateTimePicker(Activity activity, String title, final Handler handler, final int what,
                                          DialogInterface.OnDismissListener dismissListener, Date start, Date end) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today, or on end when today is already past it.
        if (end != null && calendar.getTime().after(end)) calendar.setTime(end);
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Bundle bundle = new Bundle();
                // The picker's month is zero-based, and formatDay hands it straight to Calendar,
                // which is zero-based too.
                bundle.putString("day", formatDay(year, month, dayOfMonth));
                Message msg = new Message();
                msg.what = what;
                msg.setData(bundle);
                // The handler receives the date as a string under key "day" in a message with the
                // caller's what code.
                handler.sendMessage(msg);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Min and max are set after construction; a null start or end leaves that side unlimited.
        if (start != null) dialog.getDatePicker().setMinDate(start.getTime());
        if (end != null) dialog.getDatePicker().setMaxDate(end.getTime());
        dialog.setTitle(title);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * 日期选择，可选今天前后 months 个月内的日期
     */
    public static void showDateTimePicker(Activity activity, String title, int months, Handler handler, int what,
                                          DialogInterface.OnDismissListener dismissListener) {
        Calendar start = Calendar.getInstance();
        // With months 3, the selectable range runs from three months before today to three months
        // after.
        start.add(Calendar.MONTH, -months);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, months);
        showDateTimePicker(activity, title, handler, what, dismissListener, start.getTime(), end.getTime());
    }

    /**
     * 日期选择，可选到今天为止，结果写入 textView
     */
    public static void showDatePicker(Activity activity, TextView textView, DialogInterface.OnDismissListener dismissListener) {
        // A zero offset makes the latest selectable date today.
        showDatePicker(activity, 0, textView, dismissListener);
    }

    /**
     * 日期选择，可选到今天之后 months 个月，结果写入 textView
     */
    public static void showDatePicker(Activity activity, int months, TextView textView, DialogInterface.OnDismissListener dismissListener) {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, months);
        showPicker(activity, "选择日期", textView, dismissListener, end.getTime());
    }

    /**
     * 生日选择，可选到今天为止，结果写入 textView
     */
    public static void showBirthPicker(Activity activity, TextView textView, DialogInterface.OnDismissListener dismissListener) {
        showPicker(activity, "选择生日", textView, dismissListener, new Date());
    }

    private static void showPicker(Activity activity, String title, final TextView textView,
                                   DialogInterface.OnDismissListener dismissListener, Date end) {
        // 默认显示已选的日期
        Calendar calendar = Calendar.getInstance();
        Date selected = DataTransferUtil.datetransfer(DAY_MARK, textView.getText().toString());
        // The date already in the text view becomes the starting selection only when it parses and
        // is not after end; otherwise the picker opens on today.
        if (selected != null && !selected.after(end)) calendar.setTime(selected);
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                textView.setText(formatDay(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(end.getTime());
        dialog.setTitle(title);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    private static String formatDay(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so only year, month and day affect the formatted result.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared.
        return new SimpleDateFormat(DAY_MARK).format(calendar.getTime());
    }

    /**
     * 年龄，如 1岁2个月、3个月5天、12天
     */
    public static String getMyAge(String birth) {
        // Measures age up to today's date in the same yyyy-MM-dd format.
        return getMyAge(birth, DataTransferUtil.getDate(DAY_MARK));
    }

    /**
     * 到 day 那天的年龄
     */
    public static String getMyAge(String birth, String day) {
        int[] age = getAge(birth, day);
        // Shows years and months once at least a year has passed, months and days under a year,
        // and only days under a month. For example {1,2,5} gives 1岁2个月 and {0,0,12} gives 12天.
        if (age[0] > 0) {
            return age[0] + "岁" + age[1] + "个月";
        } else if (age[1] > 0) {
            return age[1] + "个月" + age[2] + "天";
        }
        return age[2] + "天";
    }

    /**
     * 孕周，如 12周3天
     *
     * @param birth 怀孕开始日期（末次月经）
     */
    public static String getMyWeekAge(String birth) {
        return getMyWeekAge(birth, DataTransferUtil.getDate(DAY_MARK));
    }

    /**
     * 到 day 那天的孕周
     */
    public static String getMyWeekAge(String birth, String day) {
        long days = getDays(birth, day);
        // Integer division gives whole weeks and the remainder gives days: 87 days gives 12周3天.
        return (days / 7) + "周" + (days % 7) + "天";
    }

    /**
     * 月龄
     */
    public static int getMyMonthAge(String birth) {
        int[] age = getAge(birth, DataTransferUtil.getDate(DAY_MARK));
        // Converts years and months to total months: {1,2,x} gives 14.
        return age[0] * 12 + age[1];
    }

    /**
     * 出生天数，日期无效时为0
     */
    public static long getMyDayAge(String birth) {
        return getDays(birth, DataTransferUtil.getDate(DAY_MARK));
    }

    /**
     * @return 岁、月、天
     */
    private static int[] getAge(String birth, String day) {
        Date startDate = DataTransferUtil.string2Date(DAY_MARK, birth);
        Date endDate = DataTransferUtil.string2Date(DAY_MARK, day);
        // If either date fails to parse, the result is all zeros, so getMyAge returns 0天.
        if (startDate == null || endDate == null) return new int[]{0, 0, 0};
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int months = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int days = end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
        // Borrowing a month: if end's day is 10, start's day is 25 and the previous month has 30
        // days, days becomes 10 - 25 + 30 = 15 and months drops by one.
        if (days < 0) {
            // 借上个月的天数
            months--;
            // The clone keeps end itself unchanged while finding the length of the month before
            // it.
            Calendar last = (Calendar) end.clone();
            last.add(Calendar.MONTH, -1);
            days += last.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // Borrowing a year when end's month is earlier than start's, so months ends up in the
        // range 0 to 11.
        if (months < 0) {
            years--;
            months += 12;
        }
        return new int[]{years, months, days};
    }

    private static long getDays(String start, String end) {
        Date startDate = DataTransferUtil.string2Date(DAY_MARK, start);
        Date endDate = DataTransferUtil.string2Date(DAY_MARK, end);
        if (startDate == null || endDate == null) return 0;
        // The millisecond difference is divided as a double and rounded rather than truncated, so
        // a 23- or 25-hour day from a daylight-saving change still counts as one day.
        return Math.round((endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000d));
    }

    /**
     * 图片缩放
     */
    public static Bitmap imageScale(Bitmap bitmap, int dstWidth, int dstHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio changes unless the target
        // matches it: 200x100 to 100x100 uses factors 0.5 and 1.0.
        matrix.postScale((float) dstWidth / srcWidth, (float) dstHeight / srcHeight);
        // Passing true turns on bilinear filtering for smoother scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * 刘海屏适配
     *
     * @param cutout     内容延伸到刘海区域
     * @param fullScreen 透明状态栏，内容延伸到状态栏下
     */
    public static void setAndroidNotchScreen(Activity activity, boolean cutout, boolean fullScreen) {
        // Cutout modes exist only from API 28, so the cutout step runs only there and only when
        // asked.
        if (Build.VERSION.SDK_INT >= 28 && cutout) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
            // 记录是否为刘海屏
            final View decorView = activity.getWindow().getDecorView();
            // Root window insets are available only after the decor view is attached, so the check
            // is posted to run after layout instead of running now.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    // Stores in the application whether the display reports a cutout; null insets
                    // count as no cutout.
                    MyApplication.mApp.setNotchScreen(insets != null && insets.getDisplayCutout() != null);
                }
            });
        }
        if (fullScreen) {
            // Lets content draw under the status bar while keeping a stable layout as system bars
            // show and hide.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 检查权限
     *
     * @return 已授权为 true
     */
    public static boolean checkNoPermission(Activity activity, String permission) {
        // Returns true when the permission is already granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限
     */
    public static void openPermission(Activity activity, String[] permissions) {
        // Uses the fixed request code 1, so results arrive in onRequestPermissionsResult with code
        // 1.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    /**
     * 选择图片
     */
    public static void chooicePic(Activity activity, int requestCode, int maxCount) {
        // Selected images come back to the activity's onActivityResult under requestCode, with at
        // most maxCount chosen.
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(maxCount).forResult(requestCode);
    }
}
