/*
 * Lets a teacher record one event for the student passed in the intent: a type picked from a
 * spinner, a date and free text, sent as a one-item list through HttpService.addEvent. onCreate
 * requests the event types, and when that reply reaches onEvent the spinner labels are replaced by
 * the server's values. scList keeps the matching entries, so one spinner position indexes both
 * arrays; until then the built-in label and code arrays are used. The date view starts at today
 * and is rewritten by onDateSet, and submit reads type, date and content straight from the views.
 */
package com.torbelor.architecture.module.studio.activity.op;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.JsonArray;
import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.event.System_class;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.Event;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.sytenia.drawstudio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventmarkActivity extends BaseFragmentActivity implements DatePickerDialog.OnDateSetListener {
    TextView tv_time, tv_name, tv_childname;

    ImageView img_back;

    /**
     * Read once when the activity is built; it seeds both the picker's initial day and the
     * starting date text.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Created with the field initializers, so the picker opens on the same day as calendar, with
     * this activity as its date-set listener.
     */
    final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar
            .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);

    public static final String DATEPICKER_TAG = "datepicker";

    public static final String TIMEPICKER_TAG = "timepicker";

    Button bt_submit;

    Spinner Spinner01;

    EditText ed_content;

    Student student;

    private ArrayAdapter<String> adapter;

    /**
     * Reused by onDateSet, which clears it before each write.
     */
    private StringBuilder timeSelect = new StringBuilder();

    /**
     * Fallback labels shown until a getEventType reply supplies its own; the array is then
     * replaced, not edited.
     */
    private String[] eventClass = {"表扬", "批评", "获奖", "记录", "月评"};

    /**
     * Codes sent while scList is null, by spinner position: the third label (position 2) sends
     * "3". It must keep the same length and order as eventClass.
     */
    private String[] eventClassType = {"1", "2", "3", "4", "5"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isCanBack = false;
        // The layout is set before super.onCreate; tv_name and tv_childname are assigned only in
        // initView, so the lines below rely on it having run by this point.
        setContentView(R.layout.activity_eventmark);
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Expects a Student extra under "student"; its name fills both headers and its id goes
        // into the submitted event.
        student = (Student) intent.getSerializableExtra("student");
        tv_name.setText(student.getStu_name() + "事件标记");
        tv_childname.setText(student.getStu_name());

        httpService = new HttpService();
        // The reply arrives in onEvent under "event/getEventType"; meanwhile the spinner shows the
        // fallback labels.
        httpService.getEventType(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.bt_submit:

                // Trimmed before the check, so whitespace-only content is refused with a toast and
                // nothing is sent.
                if (ed_content.getText().toString().trim().equals("")) {
                    Utils.showTextToast(this, getString(R.string.event_content_empty));
                    return;
                }

                List<Event> list = new ArrayList<Event>();
                Event event = new Event();

                // scList stays null until a getEventType reply parses; then the built-in code for
                // the position is used, otherwise the sc_key at the same index, which lines up
                // because eventClass was rebuilt from scList in order.
                if (scList == null) {
                    event.setEvent_type(eventClassType[Spinner01.getSelectedItemPosition()]);
                } else {
                    event.setEvent_type(scList.get(Spinner01.getSelectedItemPosition()).getSc_key().toString());
                }

                // Taken as displayed: the initial year-month-day text, or the text onDateSet
                // wrote, trailing spaces included.
                event.setEvent_date(tv_time.getText().toString());
                event.setEvent_content(ed_content.getText().toString().trim());
                event.setEvent_stu_id(student.getStu_id().toString());
                event.setEvent_tea_id(BaseApplication.getInstance().getTeacther().getTea_id().toString());
                list.add(event);
                // The request takes a list, but this screen sends exactly one event; the reply is
                // handled under "event/add".
                httpService.addEvent(this, list);
                break;

            case R.id.tv_time:
                datePickerDialog.setVibrate(true);
                // The upper year is the fixed bound or the current year, whichever is later, so
                // the current year is always selectable.
                datePickerDialog.setYearRange(1985, Math.max(2028, calendar.get(Calendar.YEAR)));
                // With this off, tapping a day does not close the picker.
                datePickerDialog.setCloseOnSingleTapDay(false);

                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_childname = (TextView) findViewById(R.id.tv_childname);

        tv_time = (TextView) findViewById(R.id.tv_time);
        // Calendar months are zero-based, hence the +1, so month index 0 shows as 1; there is no
        // zero padding, so single-digit months and days stay one digit.
        tv_time.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        bt_submit = (Button) findViewById(R.id.bt_submit);
        ed_content = (EditText) findViewById(R.id.ed_content);

        // A picker already held by the fragment manager, such as one restored with the activity,
        // is a different instance from the datePickerDialog field, so it is given this activity as
        // its listener again.
        DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATEPICKER_TAG);
        if (dpd != null) {
            dpd.setOnDateSetListener(this);
        }

        Spinner01 = (Spinner) findViewById(R.id.Spinner01);
        setSpinnerAdapter();
    }

    public void setSpinnerAdapter() {
        // Rebuilds the adapter from whatever eventClass holds at call time; it is called again
        // after server labels arrive, and the selection goes back to the first item.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eventClass);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner01.setAdapter(adapter);
        Spinner01.setSelection(0);
    }

    @Override
    protected void setListeners() {
        img_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        // Both callbacks are empty; the selection is read only when submit is pressed.
        Spinner01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        timeSelect.delete(0, timeSelect.length());
        // month is zero-based like Calendar's, so it is shifted by one; the two trailing spaces
        // become part of tv_time and therefore of event_date.
        timeSelect.append(year + "-" + (month + 1) + "-" + day + "  ");
        tv_time.setText(timeSelect.toString());
    }

    /**
     * Server event types, index-aligned with eventClass; null until a getEventType reply parses to
     * a non-null list.
     */
    List<System_class> scList;

    @Override
    public void onEvent(XhlResultPack acyMsg) {
        // Replies are told apart by this HttpService and the request path; any other reply is
        // ignored here.
        if (acyMsg.Match(httpService, "event/getEventType")) {
            if (acyMsg.Success()) {
                JsonArray array = JsonTool.GetJsonArrayByLevel(acyMsg.getSuccessData().toString(), "scList");
                scList = JsonTool.GetEntityS(array, System_class.class);

                // Only a non-null list replaces the labels; on null the fallback labels and codes
                // stay in use.
                if (scList != null) {
                    eventClass = new String[scList.size()];
                    for (int i = 0; i < scList.size(); i++) {
                        eventClass[i] = scList.get(i).getSc_value();
                    }

                    setSpinnerAdapter();
                }
            } else {
                LogTool.E("event/getEventType", acyMsg.getMessage());
                Utils.showTextToast(this, acyMsg.getMessage());
            }
        } else if (acyMsg.Match(httpService, "event/add")) {
            // Runs on both success and failure of the add request.
            Utils.cancelDialog();
            if (acyMsg.Success()) {
                Utils.showTextToast(this, "");
                // Only the content is cleared; type and date stay for the next event.
                ed_content.setText("");
                Utils.showTextToast(this, getString(R.string.submit_success));
            } else {
                LogTool.E("event/add", acyMsg.getMessage());
                Utils.showTextToast(this, acyMsg.getMessage());
            }
        }
    }
}
