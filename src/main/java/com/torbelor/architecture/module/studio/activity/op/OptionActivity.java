/*
 * Takes attendance for one class: it loads the studio's student list, shows it through
 * OptionAdapter, and keeps each row's checked state in the static OptionAdapter.isSelected map
 * keyed by list position. A checked row counts as present, and an unchecked row is marked;
 * getStudentState counts its getIsLeave code ("0", "1" or "2") into leave, absent and late totals
 * shown in the summary views. Submit opens OptionSubDialog with the marked students and that
 * summary, and confirming sends an AttendanceReq covering every student. A successful reply posts
 * the class on EventCache.eventOverAll and closes the screen.
 */
package com.torbelor.architecture.module.studio.activity.op;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.eventbus.EventCache;
import com.torbelor.architecture.entity.Classes;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.Attendance;
import com.torbelor.architecture.httpclient.request.AttendanceReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.op.adapter.OptionAdapter;
import com.sytenia.drawstudio.R;

import java.util.ArrayList;
import java.util.List;

public class OptionActivity extends BaseFragmentActivity {
    Button bt_submit;

    ListView listView;

    ImageView img_back;

    OptionAdapter adapter;

    /**
     * Students from the latest successful load; positions here match the keys of
     * OptionAdapter.isSelected.
     */
    List<Student> list;

    /**
     * Kept in a field so the submit callback can dismiss it after sending.
     */
    OptionSubDialog dialog;

    /**
     * Counts of unchecked rows by getIsLeave code, reset to zero on each recount.
     */
    private int leaveCount = 0;

    private int absentCount = 0;

    private int lateCount = 0;

    TextView tv_info, tv_num, tv_end, tv_num1, tv_end1, tv_num2, tv_end2, tv_re;

    FrameLayout frame;

    private Classes classes;

    final int duration = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isCanBack = false;
        setContentView(R.layout.activity_option);
        super.onCreate(savedInstanceState);
        // Expects a Classes extra under "classes"; its id goes into the request, and the object
        // itself is posted on success.
        classes = (Classes) getIntent().getSerializableExtra("classes");
        // The class name passed here is the message that onEvent(String) answers by reloading the
        // student list.
        addLoading(frame, this.getClass().getName());

        httpService = new HttpService();
        // The studio id becomes a string by concatenation; the reply arrives under "getStu/list".
        httpService.getStudentList(this, BaseApplication.getInstance().getAppUser().getStudio_id() + "", "");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.bt_submit:
                final List<Student> listsubmit = new ArrayList<Student>();

                // isSelected is static on OptionAdapter; a null map is treated as having no
                // students to take attendance for.
                if (OptionAdapter.isSelected == null) {
                    Utils.showTextToast(this, "暂无学生");
                    return;
                }

                // Collects unchecked rows only: with five students and rows 1 and 3 unchecked, the
                // dialog lists those two.
                for (int i = 0; i < OptionAdapter.isSelected.size(); i++) {
                    if (!OptionAdapter.isSelected.get(i)) {
                        listsubmit.add(list.get(i));
                    }
                }

                // The message joins the summary text views, so it shows whatever getStudentState
                // or the last load wrote there.
                dialog = new OptionSubDialog(this, listsubmit, tv_info.getText().toString() + tv_num.getText().toString() + tv_end.getText().toString()
                        + tv_num1.getText().toString() + tv_end1.getText().toString() + tv_num2.getText().toString() + tv_end2.getText().toString(), new OptionSubDialog.SubmitCall() {
                    @Override
                    public void submit() {
                        LogTool.E("Submit", "Submit");
                        // Built only when the dialog's confirm button is pressed, from list and
                        // isSelected as they are at that moment.
                        AttendanceReq request = new AttendanceReq();
                        request.setCla_id(classes.getCla_id().toString());
                        request.setCla_tea_id(BaseApplication.getInstance().getTeacther().getTea_id().toString());
                        List<Attendance> listAttendance = new ArrayList<Attendance>();

                        // Every student is sent, present or not: unchecked rows coded "0" and "2"
                        // plus one checked row give states "2", "3" and "1".
                        for (int i = 0; i < list.size(); i++) {
                            Attendance item = new Attendance();
                            item.setAtt_id(list.get(i).getStu_id());
                            item.setAtt_cla_id(classes.getCla_id().toString());
                            item.setAtt_stu_id(list.get(i).getStu_id().toString());
                            item.setAtt_desc(list.get(i).getRemark());

                            // Unchecked rows map code "0" to "2", "1" to "0" and "2" to "3", and
                            // any other code leaves att_state unset; checked rows send "1".
                            if (!OptionAdapter.isSelected.get(i)) {
                                if (list.get(i).getIsLeave().equals("0")) {
                                    item.setAtt_state("2");
                                } else if (list.get(i).getIsLeave().equals("1")) {
                                    item.setAtt_state("0");
                                } else if (list.get(i).getIsLeave().equals("2")) {
                                    item.setAtt_state("3");
                                }
                            } else {
                                item.setAtt_state("1");
                            }

                            listAttendance.add(item);
                        }

                        request.setAttendanceList(listAttendance);
                        httpService.submitAttendance(OptionActivity.this, request);
                        // Dismissed right after the request is sent, not when the reply arrives.
                        dialog.dismiss();
                    }
                });
                // Not cancelable, so it closes only through its own buttons or the submit
                // callback.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "dialog");
                break;

            case R.id.tv_re:
                // Shows a dialog while the list reloads; the getStu/list reply cancels it.
                Utils.showDialog(getSupportFragmentManager());
                httpService.getStudentList(this, BaseApplication.getInstance().getAppUser().getStudio_id() + "", "");
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        bt_submit = (Button) findViewById(R.id.bt_submit);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_end1 = (TextView) findViewById(R.id.tv_end1);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        tv_end2 = (TextView) findViewById(R.id.tv_end2);
        tv_re = (TextView) findViewById(R.id.tv_re);
        listView = (ListView) findViewById(R.id.listView);
        frame = (FrameLayout) findViewById(R.id.frame);
    }

    @Override
    protected void setListeners() {
        img_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
        tv_re.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Relies on each row's tag being an OptionAdapter.ViewHolder; the toggled checkbox
                // state is written to isSelected at that position before the recount.
                OptionAdapter.ViewHolder vHollder = (OptionAdapter.ViewHolder) view.getTag();
                vHollder.cb_selecter.toggle();
                OptionAdapter.isSelected.put(position, vHollder.cb_selecter.isChecked());

                // rl_mark is visible only on unchecked rows, the ones that count as marked.
                if (!vHollder.cb_selecter.isChecked()) {
                    vHollder.rl_mark.setVisibility(View.VISIBLE);
                } else {
                    vHollder.rl_mark.setVisibility(View.GONE);
                }

                getStudentState();
            }
        });
    }

    /**
     * Expects an isSelected entry for every index of list and recomputes all three counts from
     * scratch; two unchecked rows coded "0" and "2" give leave 1, absent 0, late 1.
     */
    public void getStudentState() {
        leaveCount = 0;
        absentCount = 0;
        lateCount = 0;

        for (int i = 0; i < list.size(); i++) {
            if (!OptionAdapter.isSelected.get(i)) {
                if (list.get(i).getIsLeave().equals("0")) {
                    leaveCount++;
                } else if (list.get(i).getIsLeave().equals("1")) {
                    absentCount++;
                } else if (list.get(i).getIsLeave().equals("2")) {
                    lateCount++;
                }
            }
        }

        // The total is the whole list size, not only the marked students.
        tv_info.setText("本次考勤" + list.size() + "人，");
        tv_num.setText(leaveCount + "人");
        tv_end.setText("请假，");

        tv_num1.setText(absentCount + "人");
        tv_end1.setText("旷课，");

        tv_num2.setText(lateCount + "人");
        tv_end2.setText("迟到");
    }

    @Override
    public void onEvent(XhlResultPack acyMsg) {
        LogTool.E("Method", acyMsg.getMethod());
        if (acyMsg.Match(httpService, "getStu/list")) {
            // Only this reply is passed on to the base handler.
            super.onEvent(acyMsg);
            Utils.cancelDialog();
            if (acyMsg.Success()) {
                // The success data is cast straight to a JsonArray of students.
                List<Student> students = JsonTool.GetEntityS((JsonArray) acyMsg.getSuccessData(), Student.class);

                // If parsing yields null, the previous list and rows stay.
                if (students != null) {
                    list = students;
                    // A fresh adapter is created on every load, replacing the rows shown.
                    adapter = new OptionAdapter(this, list);
                    listView.setAdapter(adapter);

                    // The adapter calls back when a row's spinner changes, so the summary counts
                    // follow the new code.
                    adapter.setSpinnerListener(new OptionAdapter.ISpinnerListener() {
                        @Override
                        public void callBack() {
                            getStudentState();
                        }
                    });

                    // Counts are zeroed and written directly rather than through getStudentState,
                    // so the summary shows the new size with no marks.
                    leaveCount = 0;
                    absentCount = 0;
                    lateCount = 0;
                    tv_info.setText("本次考勤" + list.size() + "人，");
                    tv_num.setText(leaveCount + "人");
                    tv_end.setText("请假，");

                    tv_num1.setText(absentCount + "人");
                    tv_end1.setText("旷课，");

                    tv_num2.setText(lateCount + "人");
                    tv_end2.setText("迟到");
                }
            } else {
                LogTool.E("getStu/list", acyMsg.getMessage());
                Utils.showTextToast(this, acyMsg.getMessage());
            }
        } else if (acyMsg.Match(httpService, "attendance/add")) {
            Utils.cancelDialog();
            if (acyMsg.Success()) {
                Utils.showTextToast(this, getString(R.string.attendance_success));
                // Posted before finish so event-bus listeners learn which class was just recorded.
                EventCache.eventOverAll.post(classes);
                finish();
            } else {
                LogTool.E("getStu/list", acyMsg.getMessage());
                Utils.showTextToast(this, acyMsg.getMessage());
            }
        }
    }

    @Override
    public void onEvent(String message) {
        // Reloads only when the message equals this class's name, the key given to addLoading.
        if (message.equals(this.getClass().getName())) {
            httpService.getStudentList(this, BaseApplication.getInstance().getAppUser().getStudio_id() + "", "");
        }
    }
}
