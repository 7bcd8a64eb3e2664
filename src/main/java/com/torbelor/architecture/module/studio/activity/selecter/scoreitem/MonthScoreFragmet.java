/*
 * Lists one student's test results in a pull-to-refresh list, asking the server with a
 * GetTestsListReq built from the student id and the type "1". onCreateView sets up the views and
 * listeners, registers the loading overlay, then creates the HttpService and sends the first
 * request. onEvent(XhlResultPack) acts only on "tests/getTestsList" replies from this fragment's
 * own service, parses "testsList" into Tests and binds them through MonthPaperAdapter.
 * Pull-to-refresh waits 1.5 seconds and then resends the stored request, and a loading-page retry
 * does the same. position and student are saved and restored, and tapping a row opens
 * WebViewScoreActivity for the chosen test.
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
 * @ClassName: MonthScoreFragmet
 * @Description:成绩单Fragment
 */
@SuppressLint("ValidFragment")
public class MonthScoreFragmet extends BaseFragment {
    private View view;
    PullToRefreshListView pullToRefreshListView;
    FrameLayout frame;
    /**
     * Replaced by a new adapter whenever a successful reply parses to a non-null list.
     */
    MonthPaperAdapter adapter;
    GetTestsListReq request;
    /**
     * This is the inner ListView of the pull-to-refresh wrapper, and the adapter is set on it.
     */
    ListView listView;
    /**
     * Passed to addLoading together with the frame; a retry posts it back to onEvent(String).
     */
    private int position;

    /**
     * Sets position only; student stays null unless onCreate restores it from saved state.
     */
    public MonthScoreFragmet(int position) {
        super();
        this.position = position;
    }

    Student student;

    /**
     * The usual constructor. A non-null student is required, because onCreateView reads its id.
     */
    public MonthScoreFragmet(int position, Student student) {
        super();
        this.position = position;
        this.student = student;
    }

    /**
     * Used when the framework rebuilds the fragment; onCreate then takes position and student back
     * from the state saved in onSaveInstanceState.
     */
    public MonthScoreFragmet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only when the fragment is being recreated, so a fresh instance keeps
        // its constructor values.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            student = (Student) savedInstanceState.getSerializable("student");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        // The keys "position" and "student" must match the ones read back in onCreate.
        outState.putSerializable("student", student);
    }

    /**
     * The last parsed results, used by the item click. It is null until the first successful
     * reply.
     */
    List<Tests> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class's returned view is not used; the fragment returns its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_score_fragment, null);
        initView();
        setListeners();
        // position is handed over with the frame here, and the same number is what a retry sends
        // back through onEvent(String).
        addLoading(frame, position);
        // onEvent compares replies against this new instance, so only its replies are handled.
        httpService = new HttpService();
        // Built once and stored, so every later refresh or retry repeats this exact student id and
        // type.
        request = new GetTestsListReq(student.getStu_id().toString(), "1");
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
                // The inherited intent is shared across taps, with extras replaced on each one.
                if (intent == null) {
                    intent = new Intent();
                }
                intent.putExtra("id", student.getStu_id().toString());
                Bundle bundle = new Bundle();
                // Row positions include the refresh header at 0, so position 2 reads list element
                // 1.
                bundle.putSerializable("tests", list.get(position - 1));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WebViewScoreActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        frame = (FrameLayout) view.findViewById(R.id.frame);
        listView = pullToRefreshListView.getRefreshableView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onEvent(XhlResultPack acyMsg) {
        // A reply that does not match this service and endpoint leaves the base class, the list
        // and the refresh state untouched.
        if (acyMsg.Match(httpService, "tests/getTestsList")) {
            super.onEvent(acyMsg);
            if (acyMsg.Success()) {
                // The "testsList" array is pulled from the success payload before it is turned
                // into Tests objects.
                JsonArray jsonArray = JsonTool.GetJsonArrayByLevel(acyMsg.getSuccessData().toString(), "testsList");
                List<Tests> tests = JsonTool.GetEntityS(jsonArray, Tests.class);
                // When parsing yields null, the earlier list, adapter and rows stay as they were.
                if (tests != null) {
                    list = tests;
                    adapter = new MonthPaperAdapter(getActivity(), list);
                    listView.setAdapter(adapter);
                }
            } else {
                LogTool.E("tests/getTestsList", acyMsg.getMessage());
                Utils.showTextToast(getActivity(), acyMsg.getMessage());
            }
            // Runs for both success and failure, so the refresh indicator is always dismissed once
            // the matching reply arrives.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onEvent(String className) {
        // The loading page's retry posts the page position given to addLoading; only that
        // position refetches, reusing the stored request.
        if (className.equals(position + "")) {
            // The retry reuses the request built in onCreateView.
            httpService.getTestList(getActivity(), request);
        }
    }

    /**
     * Sleeps 1.5 seconds off the main thread, then resends the stored request from onPostExecute
     * on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // If the sleep is interrupted, the exception is swallowed, the wait is shorter and
                // the refresh still proceeds.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The result string is unused; finishing the wait is the only trigger for the new
            // request.
            httpService.getTestList(getActivity(), request);
            super.onPostExecute(result);
        }
    }
}
