package com.torbelor.architecture.module;

import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.module.studio.activity.main.ChildAParentsActivity;
import org.junit.Test;

public class SmokeTest extends AppTestBase {
    @Test
    public void studentLogsIn() {
        login(STUDENT, PWD, ChildAParentsActivity.class);
    }
}
