/*
 * Shows the cards tied to a mobile number passed in the launching intent's extras. The presenter
 * decides between two panels: a single-card panel offering to apply for a card, or a multi-card
 * panel listing card numbers with check states that can be bound in one request. Loading is
 * deferred until the window first gains focus, and the presenter is created at that point. A
 * loading popup covers the screen during presenter work, and while it exists the back action is
 * ignored. One-button dialogs report errors and bind success. Dismissing the success dialog always
 * leaves the screen, and dismissing an error dialog leaves it when isExit is set.
 */
package com.telbelix.view.multioilcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.MultiCardDataHolder;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.IMultiOilCardContract;
import com.telbelix.presenter.MultiOilCardPresenter;
import com.telbelix.view.applycard.ApplyCardMenuActivity;
import com.ui.LoadingPopWindow;
import com.ui.MultiCardListItemAdapter;
import com.ui.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

/*
 * 多加油卡页面
 * */

public class MultiOilCardActivity extends Activity implements IMultiOilCardContract.IMultiOilCardView {
    TypefaceTextView btn_Back;
    LinearLayout linear_single_container;
    Button btn_single_apply;
    Button btn_single_cancel;

    /**
     * Loading popup anchored to relative_container; while it exists, onBackPressed does nothing.
     */
    LoadingPopWindow window;
    RelativeLayout relative_container;
    Button btn_multi_cancel;
    Button btn_multi_bind;


    LinearLayout linear_multi_container;
    ListView list_cardno;

    IMultiOilCardContract.IMultiOilCardPresenter presenter;

    /**
     * Launch extras: "mobile" is read in initData, and the whole bundle is forwarded to the
     * apply-card screen.
     */
    Bundle bundle;
    /**
     * Makes the data load run only on the first focus gain, not each time focus returns.
     */
    boolean isFirstInit = true;

    //绑定监听器
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch(v.getId())

            {
                case R.id.btn_multi_bind:
                    // Collects the text of every checked row in list order. If nothing is checked,
                    // an empty list is still sent to the presenter.
                    List<String> cardnos = new ArrayList<>();
                    for(int i=0;i<list_cardno.getAdapter().getCount();i++)
                    {
                        MultiCardDataHolder holder = (MultiCardDataHolder) list_cardno.getAdapter().getItem(i);
                        if(holder.isChecked())
                            cardnos.add(holder.getText());
                    }
                    presenter.bindCards(cardnos);
                    break;
                case R.id.btn_single_cancel:
                case R.id.btn_multi_cancel:
                    onBackPressed();
                    break;
                case R.id.btn_Back:
                    onBackPressed();
                    break;
                case R.id.btn_single_apply:
                    // The same extras are forwarded, and finish() removes this screen so back does
                    // not return to it.
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(MultiOilCardActivity.this,ApplyCardMenuActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multicard_oil);
        bundle = getIntent().getExtras();
        initView();
    }

    private void initView() {

        relative_container = findViewById(R.id.relative_container);
        btn_Back = findViewById(R.id.btn_Back);
        linear_single_container = findViewById(R.id.linear_single_container);
        btn_single_apply = findViewById(R.id.btn_single_apply);
        btn_single_cancel = findViewById(R.id.btn_single_cancel);

        linear_multi_container = findViewById(R.id.linear_multi_container);
        list_cardno = findViewById(R.id.list_cardno);
        btn_multi_bind = findViewById(R.id.btn_multi_bind);
        btn_multi_cancel = findViewById(R.id.btn_multi_cancel);

        // Each button gets its own listener instance, but all of them share one switch on the view
        // id.
        btn_Back.setOnClickListener(new MyClickListener());
        btn_single_apply.setOnClickListener(new MyClickListener());
        btn_single_cancel.setOnClickListener(new MyClickListener());
        btn_multi_bind.setOnClickListener(new MyClickListener());
        btn_multi_cancel.setOnClickListener(new MyClickListener());

        window = new LoadingPopWindow(MultiOilCardActivity.this);

    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Deferring the load to first focus means showProgress, which shows the popup over
        // relative_container, runs once the window is on screen.
        if(hasFocus && isFirstInit)
        {
            isFirstInit = false;
            bundle = getIntent().getExtras();
            initData();
        }
    }


    private void initData() {
        presenter = new MultiOilCardPresenter(this);
        presenter.handleInitData(bundle.getString("mobile"));
    }


    @Override
    public void onBackPressed() {

        // This also applies to the dialogs: their dismiss handlers call onBackPressed, which does
        // not close the screen while the popup still exists.
        if (window != null && window.isExist())
            return;
        finish();
    }






    @Override
    protected void onDestroy() {

        // The popup is nulled after release, so later window checks see it as gone.
        if (window != null && window.isExist()) {
            window.hide();
            window.release();
            window = null;
        }

        // The presenter is null if the activity is destroyed before its window ever gained focus.
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void fromPage() {

    }

    @Override
    public void toPage() {

    }

    @Override
    public void showProgress() {
        // The container is disabled while the popup is up; hideProgress hides the popup first and
        // then re-enables it.
        relative_container.setEnabled(false);
        window.show(relative_container);
    }

    @Override
    public void hideProgress() {
        window.hide();
        relative_container.setEnabled(true);
    }

    @Override
    public void onError(String message, final boolean isExit) {
        final NormalDialog dialog = new NormalDialog(MultiOilCardActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示")
                .style(NormalDialog.STYLE_TWO)
                .titleTextColor(Color.BLACK)
                .titleTextSize(18f)
                .btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if (isExit)
                            onBackPressed();
                    }
                });
        dialog.content(message).contentGravity(Gravity.CENTER).titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

    @Override
    public void initSingleData() {

        // Only shows the single panel; nothing here hides the multi panel, and initMultiCardData
        // likewise only shows its own panel.
        linear_single_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void initMultiCardData(List<MultiCardDataHolder> datas) {
        linear_multi_container.setVisibility(View.VISIBLE);

        // The adapter holds the MultiCardDataHolder objects whose isChecked state the bind button
        // reads.
        MultiCardListItemAdapter adapter = new MultiCardListItemAdapter(MultiOilCardActivity.this, datas);
        list_cardno.setAdapter(adapter);
    }

    @Override
    public void onBindCardsSuccess() {
        final NormalDialog dialog = new NormalDialog(MultiOilCardActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.title("提示")
                .style(NormalDialog.STYLE_TWO)
                .titleTextColor(Color.BLACK)
                .titleTextSize(18f)
                .btnText("确认");
        dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onBackPressed();
                    }
                });
        dialog.content("批量绑卡成功").contentGravity(Gravity.CENTER).titleLineColor(Color.TRANSPARENT);
        dialog.show();
    }

}
