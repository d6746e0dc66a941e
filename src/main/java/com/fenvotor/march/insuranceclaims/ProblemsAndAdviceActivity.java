/*
 * A menu screen with three click handlers. Two of them open the same list activity and differ only
 * in the IsPublish extra; the third opens the submission form through coverBy.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class ProblemsAndAdviceActivity extends ICActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problems_advice);
    }

    /**
     *  问题或建议  全部
     * @param view
     */
    public void problemsAll(View view){
        Intent intent = new Intent(this, ProblemsAndAdviceAllActivity.class);
        // The value 1 asks the list for all entries, while problemsMy below passes 0 for the
        // user's own entries.
        intent.putExtra("IsPublish", 1);
        startActivity(intent);
    }

    /**
     *  问题或建议  我的
     * @param view
     */
    public void problemsMy(View view){
        Intent intent = new Intent(this, ProblemsAndAdviceAllActivity.class);
        intent.putExtra("IsPublish", 0);
        startActivity(intent);
    }

    /**
     *  问题或建议
     */
    public void problemsAdvice(View view){
        app.coverBy(this, ProblemsAdviceActivity.class);
    }
}
