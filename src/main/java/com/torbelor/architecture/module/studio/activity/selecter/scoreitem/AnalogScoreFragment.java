/*
 * Lists one student's test results in a pull-to-refresh list, requesting them with a
 * GetTestsListReq built from the student id and the type "4". onCreateView finds the views, sets
 * the listeners, registers the loading overlay, then creates the HttpService and sends the first
 * request. The reply arrives in onEvent(XhlResultPack), which keeps only replies from this
 * fragment's own service for "tests/getTestsList", parses the "testsList" array into Tests and
 * shows them through MonthPaperAdapter. A pull, after a 1.5 second wait, and a loading-page retry
 * both resend the same stored request. position and student go through saved state so a rebuilt
 * fragment can repeat the request, and tapping a row opens WebViewScoreActivity for that test.
 */
package com.torbelor.architecture.module.studio.activity.selecter.scoreitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.common.util.Utils;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torbelor.architecture.common.view.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.tests.Tests;
import com.torbelor.architecture.httpclient.XhlResultPack;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.httpclient.request.GetTestsListReq;
import com.torbelor.architecture.module.studio.activity.base.BaseFragment;
import com.torbelor.architecture.module.studio.activity.selecter.WebViewScoreActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.MonthPaperAdapter;
import com.sytenia.drawstudio.R;

import java.util.List;

/**
 * @ClassName: AnalogScoreFragment
 * @Description:模拟考试成绩单
 */
@SuppressLint("ValidFragment")
public class AnalogScoreFragment extends BaseFragment {
    private View view;
    FrameLayout frame;
    /**
     * Rebuilt from scratch on every successful reply and set on listView.
     */
    MonthPaperAdapter adapter;
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    GetTestsListReq request;
    /**
     * Holds the last parsed results; the item click indexes into it. It stays null until the first
     * successful reply.
     */
    List<Tests> list;
    /**
     * Passed to addLoading together with the frame; a retry posts it back to onEvent(String).
     */
    private int position;

    /**
     * The usual constructor. student must be set, because onCreateView calls student.getStu_id().
     */
    public AnalogScoreFragment(int position, Student student) {
        super();
        this.student = student;
        this.position = position;
    }

    /**
     * Used when the framework rebuilds the fragment; onCreate then takes position and student back
     * from the state saved in onSaveInstanceState.
     */
    public AnalogScoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the fragment is being rebuilt; on a fresh creation the values from the
        // constructor are kept.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            student = (Student) savedInstanceState.getSerializable("student");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        // Student is stored with putSerializable, so it is Serializable; the same keys are read
        // back in onCreate.
        outState.putSerializable("student", student);
    }

    /**
     * Sets only position, so student keeps its default of null unless onCreate restores it.
     */
    public AnalogScoreFragment(int position) {
        super();
        this.position = position;
    }

    Student student;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class's view is discarded; only the inflated activity_score_fragment layout is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_score_fragment, null);
        initView();
        setListeners();
        // The frame and page position are handed to the base class before the request is sent, and
        // the same position is what onEvent(String) compares against.
        addLoading(frame, position);
        // A new service is created on each view creation, and onEvent matches replies against this
        // instance, so replies sent through any other service object are ignored.
        httpService = new HttpService();
        // The request is built once and kept, so refreshes and retries send exactly the same
        // student id and type.
        request = new GetTestsListReq(student.getStu_id().toString(), "4");
        httpService.getTestList(getActivity(), request);
        return view;
    }

    private void setListeners() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The inherited intent is reused across taps, so "id" and "tests" are overwritten
                // on each tap rather than rebuilt.
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("id", student.getStu_id().toString());
                Bundle bundle = new Bundle();
                // The pull-to-refresh list counts its header as row 0, so the tapped row is
                // shifted down by one. For example, row 1 maps to list element 0.
                bundle.putSerializable("tests", list.get(position - 1));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WebViewScoreActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        frame = (FrameLayout) view.findViewById(R.id.frame);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onEvent(XhlResultPack acyMsg) {
        // A reply from another service or endpoint returns without touching the base class, the
        // list or the refresh state.
        if (acyMsg.Match(httpService, "tests/getTestsList")) {
            super.onEvent(acyMsg);
            if (acyMsg.Success()) {
                // The "testsList" array is read from the success data and each element is mapped
                // to a Tests object.
                JsonArray jsonArray = JsonTool.GetJsonArrayByLevel(acyMsg.getSuccessData().toString(), "testsList");

                List<Tests> tests = JsonTool.GetEntityS(jsonArray, Tests.class);
                // A null parse result leaves the previous list, adapter and rows in place.
                if (tests != null) {
                    list = tests;
                    adapter = new MonthPaperAdapter(getActivity(), list);
                    listView.setAdapter(adapter);
                }

            } else {
                LogTool.E("tests/getTestsList", acyMsg.getMessage());
                Utils.showTextToast(getActivity(), acyMsg.getMessage());
            }
            // Reached on both success and failure, so the pull-to-refresh spinner always stops
            // once the matching reply arrives.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onEvent(String className) {
        // The loading page's retry posts the page position given to addLoading; only that
        // position refetches, reusing the stored request.
        if (className.equals(position + "")) {
            httpService.getTestList(getActivity(), request);
        }
    }

    /**
     * Gives a pull-to-refresh a fixed 1.5 second pause on a background thread, then resends the
     * request from onPostExecute on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // An interruption only ends the wait early; the exception is ignored and the
                // request still goes out.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // This is the same stored request, so the refreshed list replaces the old one only if
            // the reply parses to a non-null list.
            httpService.getTestList(getActivity(), request);
            super.onPostExecute(result);
        }
    }
}
