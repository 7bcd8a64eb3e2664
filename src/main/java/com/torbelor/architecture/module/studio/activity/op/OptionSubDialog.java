/*
 * Confirmation dialog for attendance: it shows the summary text passed in and the students handed
 * over as marked, or only the tv_full view when that list is empty. Each listed row gets a flag in
 * selectState that starts false and flips on each tap. The map is shared with OptionSubmitAdapter,
 * which redraws after every tap. The confirm button only calls SubmitCall.submit, leaving sending
 * and dismissal to the caller, while cancel just dismisses.
 */
package com.torbelor.architecture.module.studio.activity.op;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.op.adapter.OptionSubmitAdapter;
import com.sytenia.drawstudio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint is silenced because of the argument constructor. A dialog rebuilt by the framework goes
 * through the no-argument constructor, leaving list, msg, context and submitCall null, so it
 * closes in onCreate instead of showing.
 */
@SuppressLint("ValidFragment")
public class OptionSubDialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_contentstate, tv_full, tv_title, tv_diver;

    private Button bt_enter;

    private Button bt_cancel;

    private ListView listView;

    private OptionSubmitAdapter adapter;

    /**
     * Keys 0 to list.size()-1, one per listed student, all false when the dialog is built.
     */
    private Map<Integer, Boolean> selectState;

    Context context;

    private List<Student> list;

    private SubmitCall submitCall;

    String msg;

    public OptionSubDialog() {

    }

    public OptionSubDialog(Context context, List<Student> list, String msg, SubmitCall submitCall) {
        this.context = context;
        this.list = list;
        this.submitCall = submitCall;
        this.msg = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (submitCall == null) {
            // With showsDialog off the fragment builds no dialog, so onCreateDialog, which reads
            // list and msg, is not reached.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on getActivity(), while the row adapter below uses the context passed to the
        // constructor.
        Dialog dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.mark_submit_dialog);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        tv_contentstate = (TextView) dialog.findViewById(R.id.tv_contentstate);
        bt_enter = (Button) dialog.findViewById(R.id.bt_enter);
        bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
        tv_full = (TextView) dialog.findViewById(R.id.tv_full);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_diver = (TextView) dialog.findViewById(R.id.tv_diver);
        listView = (ListView) dialog.findViewById(R.id.listView);

        tv_contentstate.setText(this.msg);

        // A non-empty list shows the rows with their title and divider; an empty one shows only
        // tv_full.
        if (list.size() != 0) {
            tv_full.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            tv_diver.setVisibility(View.VISIBLE);
            selectState = new HashMap<Integer, Boolean>();

            for (int i = 0; i < list.size(); i++) {
                selectState.put(i, false);
            }

            adapter = new OptionSubmitAdapter(context, list, selectState);
            listView.setAdapter(adapter);
        } else {
            tv_full.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            tv_diver.setVisibility(View.GONE);
        }

        setListeners();
        return dialog;
    }

    private void setListeners() {
        bt_enter.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Flips the tapped row's flag, so tapping a row twice returns it to false; the
                // adapter holds this same map, so notifyDataSetChanged redraws with the new value.
                if (selectState.get(position)) {
                    selectState.put(position, false);
                } else {
                    selectState.put(position, true);
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_enter:
                // Does not dismiss itself; in OptionActivity the callback sends the request and
                // then dismisses.
                submitCall.submit();
                break;

            case R.id.bt_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Single callback, run when the confirm button is pressed.
     */
    public interface SubmitCall {
        public void submit();
    }
}
