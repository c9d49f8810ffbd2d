/*
 * Lets the user pick one bound card and a date range, then sends the query to a presenter and
 * opens a result screen for the answer. Loading starts only on the first window focus:
 * initPresenter asks the presenter for the calendar and the bound main cards. The presenter
 * answers through the view callbacks (initCalendar, getBindMainCard, getSubCard, getBindSubCard,
 * onQuerySuccess, onError, toPage), which replace the card lists and rebuild the spinners. The
 * card-number lists and company-number lists are kept as index-aligned pairs. selectedCardType and
 * selectedPosition, shared by the tab handlers and the spinner listener, decide which pair the
 * query button reads.
 */
package com.telbelix.view.oilcard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.helper.AndroidBug5497Workaround;
import com.lanvaria.chongqingapp902978.R;
import com.telbelix.contrac.ICardQueryContract;
import com.telbelix.presenter.CardQueryPresenter;
import com.ui.LoadingPopWindow;
import com.ui.SpinnerTextAdapter;
import com.ui.TypefaceTextView;
import com.utils.DateUtils;
import com.utils.SerializableMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The int "type" extra picks the titles, whether the date row is shown, and is passed to
 * queryRecord; onQuerySuccess maps the type it gets back to one of four result activities.
 */
public class OilCardQueryActivity extends Activity implements ICardQueryContract.ICardQueryView {

    TypefaceTextView btn_oilQueryBack;
    TextView text_oilcard_query_title;
    TextView text_oilcard_query_title2;
    TextView text_select_left;
    TextView text_select_right;
    TextView text_curr_card_no;
    Spinner spinner_oil_card;
    LinearLayout linear_maincard_subcard;
    Button btn_oilcardQuery;
    SwitchCompat switch_subcard;
    Spinner autotext_subcard;
    //时间选择
    LinearLayout linear_querycard_time;
    TextView text_time1;
    TextView text_time2;
    TextView text_time3;
    TextView text_time4;
    TextView text_time5;

    LinearLayout linear_date_from;
    LinearLayout linear_date_to;
    TextView text_date_from;
    TextView text_date_to;
    RelativeLayout relative_container_cardQuery;

    int type;
    ICardQueryContract.ICardQueryPresenter presenter;
    /**
     * Index-aligned with mainCompNos: entry i of each belongs to the same main card, so a spinner
     * position indexes both lists.
     */
    List<String> mainCardNos;
    List<String> mainCompNos;
    /**
     * Cards under the currently chosen main card, paired by index with mainSubCompNos; replaced
     * each time getSubCard runs.
     */
    List<String> mainSubCardNos;
    List<String> mainSubCompNos;
    /**
     * Cards for the sub-card tab, paired by index with subCompNos; filled by getBindSubCard.
     */
    List<String> subCardNos;
    List<String> subCompNos;
    LoadingPopWindow loadingPopWindow;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    String format = "yyyy-MM-dd";
    /**
     * Filled by initCalendar; index 0 is the single day used by the first time button, and indexes
     * 1 to 4 seed the month buttons text_time2 to text_time5.
     */
    Date[] dates;
    /**
     * Lets onWindowFocusChanged start loading only once, however often focus comes back.
     */
    boolean isFirstInit = true;
    /**
     * Spinner position last handled by onItemSelected; a selection equal to it triggers no
     * sub-card reload.
     */
    int selectedPosition = 0;
    /**
     * 0 while the main-card tab is active, 1 for the sub-card tab; the query button reads its
     * lists from this value.
     */
    int selectedCardType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oil_cardquery);
        AndroidBug5497Workaround.assistActivity(this);
        presenter = new CardQueryPresenter(this);
        initView();
    }

    private void initView() {
        calendar = Calendar.getInstance();
        btn_oilQueryBack = findViewById(R.id.btn_oilQueryBack);
        text_oilcard_query_title = findViewById(R.id.text_oilcard_query_title);
        text_oilcard_query_title2 = findViewById(R.id.text_oilcard_query_title2);
        text_select_left = findViewById(R.id.text_select_left);
        text_select_right = findViewById(R.id.text_select_right);
        // The activity must be started with extras; a missing "type" key gives 0 from
        // Bundle.getInt, which is the first case below.
        type = getIntent().getExtras().getInt("type");
        text_curr_card_no = findViewById(R.id.text_curr_card_no);
        spinner_oil_card = findViewById(R.id.spinner_oil_card);
        linear_maincard_subcard = findViewById(R.id.linear_maincard_subcard);
        switch_subcard = findViewById(R.id.switch_subcard);
        autotext_subcard = findViewById(R.id.autotext_subcard);
        btn_oilcardQuery = findViewById(R.id.btn_oilcardQuery);
        linear_querycard_time = findViewById(R.id.linear_querycard_time);
        text_time1 = findViewById(R.id.text_time1);
        text_time2 = findViewById(R.id.text_time2);
        text_time3 = findViewById(R.id.text_time3);
        text_time4 = findViewById(R.id.text_time4);
        text_time5 = findViewById(R.id.text_time5);
        linear_date_from = findViewById(R.id.linear_date_from);
        linear_date_to = findViewById(R.id.linear_date_to);
        text_date_from = findViewById(R.id.text_date_from);
        text_date_to = findViewById(R.id.text_date_to);
        // The sub-card spinner stays hidden until the switch is turned on and disabled until
        // getSubCard supplies its items.
        autotext_subcard.setVisibility(View.GONE);
        autotext_subcard.setEnabled(false);
        relative_container_cardQuery = findViewById(R.id.relative_container_cardQuery);
        // MyClickListener has no fields, so a separate instance per view behaves the same as one
        // shared instance.
        switch_subcard.setOnCheckedChangeListener(new MyClickListener());
        btn_oilcardQuery.setOnClickListener(new MyClickListener());
        text_select_right.setOnClickListener(new MyClickListener());
        text_select_left.setOnClickListener(new MyClickListener());
        btn_oilQueryBack.setOnClickListener(new MyClickListener());
        text_time1.setOnClickListener(new MyClickListener());
        text_time2.setOnClickListener(new MyClickListener());
        text_time3.setOnClickListener(new MyClickListener());
        text_time4.setOnClickListener(new MyClickListener());
        text_time5.setOnClickListener(new MyClickListener());
        linear_date_from.setOnClickListener(new MyClickListener());
        linear_date_to.setOnClickListener(new MyClickListener());
        loadingPopWindow = new LoadingPopWindow(this);

        // Type 0 hides the date row; types 1 to 3 show it. Any other value leaves the layout's
        // default titles and visibility.
        switch (type) {
            case 0:
                text_oilcard_query_title.setText("余额查询");
                text_oilcard_query_title2.setText("加油卡余额查询");
                linear_querycard_time.setVisibility(View.GONE);
                break;
            case 1:
                linear_querycard_time.setVisibility(View.VISIBLE);
                text_oilcard_query_title.setText("充值记录查询");
                text_oilcard_query_title2.setText("充值记录查询");
                break;
            case 2:
                linear_querycard_time.setVisibility(View.VISIBLE);
                text_oilcard_query_title.setText("消费记录查询");
                text_oilcard_query_title2.setText("消费记录查询");
                break;
            case 3:
                linear_querycard_time.setVisibility(View.VISIBLE);
                text_oilcard_query_title.setText("预分配记录查询");
                text_oilcard_query_title2.setText("预分配记录查询");
                break;
        }
        // The left tab starts highlighted to match the initial selectedCardType of 0.
        text_select_left.setTextColor(getResources().getColor(R.color.light));
        text_select_left.setBackground(getResources().getDrawable(R.drawable.text_radius_left_orange));

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before loading, so later focus gains never reload the cards.
        if (hasFocus && isFirstInit) {
            isFirstInit = false;
            initPresenter();
        }
    }

    private void initPresenter() {

        mainCardNos = new ArrayList<>();
        mainCompNos = new ArrayList<>();
        mainSubCardNos = new ArrayList<>();
        mainSubCompNos = new ArrayList<>();
        subCardNos = new ArrayList<>();
        subCompNos = new ArrayList<>();
        // dateFormat must exist before handleCalendar, because initCalendar formats dates[0] with
        // it.
        dateFormat = new SimpleDateFormat(format);
        presenter.handleCalendar();
        presenter.handleBindMainCard();

    }

    /**
     * One class handles button clicks, the sub-card switch and main-card spinner selections, using
     * the activity's fields as shared state.
     */
    class MyClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_select_left:
                    //主卡查询
                    initMainCard();
                    break;
                case R.id.text_select_right:
                    //子卡查询
                    initSubCard();
                    break;
                case R.id.btn_oilQueryBack:
                    finish();
                    break;
                case R.id.btn_oilcardQuery:
                    // Stays true only on the main-card tab with the switch off; each other branch
                    // clears it before building its JSON.
                    boolean isMainCard = true;
                    JSONObject jsonObject = new JSONObject();
                    try {

                        if (selectedCardType == 0) {
                            if (!switch_subcard.isChecked()) {
                                // An empty list makes get throw; the catch below then sends null
                                // to the presenter with the same type.
                                jsonObject.put("cardNo", mainCardNos.get(spinner_oil_card.getSelectedItemPosition()));
                                jsonObject.put("compNo", mainCompNos.get(spinner_oil_card.getSelectedItemPosition()));
                                jsonObject.put("fromDate", text_date_from.getText().toString());
                                jsonObject.put("toDate", text_date_to.getText().toString());

                            } else {
                                isMainCard = false;
                                // The card number is the sub-card spinner's text. A null selection
                                // becomes the string "null".
                                jsonObject.put("cardNo", String.valueOf(autotext_subcard.getSelectedItem()));
                                // The company number is found by looking up that text in
                                // mainSubCardNos. A text that is not in the list gives index -1,
                                // which throws and ends in the null query below.
                                jsonObject.put("compNo", mainSubCompNos.get(mainSubCardNos.indexOf(String.valueOf(autotext_subcard.getSelectedItem()))));
                                jsonObject.put("fromDate", text_date_from.getText().toString());
                                jsonObject.put("toDate", text_date_to.getText().toString());
                            }
                        } else {
                            isMainCard = false;
                            jsonObject.put("cardNo", subCardNos.get(spinner_oil_card.getSelectedItemPosition()));
                            jsonObject.put("compNo", subCompNos.get(spinner_oil_card.getSelectedItemPosition()));
                            jsonObject.put("fromDate", text_date_from.getText().toString());
                            jsonObject.put("toDate", text_date_to.getText().toString());
                        }

                        presenter.queryRecord(jsonObject, type, isMainCard);


                    } catch (Exception e) {
                        e.printStackTrace();
                        // isMainCard keeps whatever value it had when the exception hit, so the
                        // presenter still learns which branch failed.
                        presenter.queryRecord(null, type, isMainCard);
                    }

                    break;
                // The first time button covers one day: from and to are both dates[0].
                case R.id.text_time1:
                    textFocus(text_time1);
                    textUnfocus(text_time2);
                    textUnfocus(text_time3);
                    textUnfocus(text_time4);
                    textUnfocus(text_time5);
                    text_date_from.setText(dateFormat.format(dates[0]));
                    text_date_to.setText(dateFormat.format(dates[0]));
                    break;
                // Each month button writes the range that DateUtils.getFirstDay and getLastDay
                // give for its dates entry, after moving the highlight to itself.
                case R.id.text_time2:
                    textFocus(text_time2);
                    textUnfocus(text_time1);
                    textUnfocus(text_time3);
                    textUnfocus(text_time4);
                    textUnfocus(text_time5);
                    text_date_from.setText(dateFormat.format(DateUtils.getFirstDay(dates[1])));
                    text_date_to.setText(dateFormat.format(DateUtils.getLastDay(dates[1])));
                    break;
                case R.id.text_time3:
                    textFocus(text_time3);
                    textUnfocus(text_time2);
                    textUnfocus(text_time1);
                    textUnfocus(text_time4);
                    textUnfocus(text_time5);
                    text_date_from.setText(dateFormat.format(dates[2]));
                    text_date_to.setText(dateFormat.format(dates[2]));
                    text_date_from.setText(dateFormat.format(DateUtils.getFirstDay(dates[2])));
                    text_date_to.setText(dateFormat.format(DateUtils.getLastDay(dates[2])));
                    break;
                case R.id.text_time4:
                    textFocus(text_time4);
                    textUnfocus(text_time2);
                    textUnfocus(text_time3);
                    textUnfocus(text_time1);
                    textUnfocus(text_time5);
                    text_date_from.setText(dateFormat.format(DateUtils.getFirstDay(dates[3])));
                    text_date_to.setText(dateFormat.format(DateUtils.getLastDay(dates[3])));
                    break;
                case R.id.text_time5:
                    textFocus(text_time5);
                    textUnfocus(text_time2);
                    textUnfocus(text_time3);
                    textUnfocus(text_time4);
                    textUnfocus(text_time1);
                    text_date_from.setText(dateFormat.format(DateUtils.getFirstDay(dates[4])));
                    text_date_to.setText(dateFormat.format(DateUtils.getLastDay(dates[4])));
                    break;
                case R.id.linear_date_from:
                    try {
                        // The dialog opens on the date now shown. If that text does not parse in
                        // the "yyyy-MM-dd" pattern, the error is only printed and no dialog
                        // appears.
                        showDateDiolog(text_date_from, dateFormat.parse(text_date_from.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.linear_date_to:
                    try {
                        showDateDiolog(text_date_to, dateFormat.parse(text_date_to.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * Highlights the chosen time button; textUnfocus below restores the plain colours on the
         * others.
         */
        private void textFocus(TextView textView) {
            textView.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.orange));
            textView.setTextColor(getResources().getColor(R.color.light));
        }

        private void textUnfocus(TextView textView) {
            textView.setTextColor(getResources().getColor(R.color.dark));
            textView.setBackgroundColor(getResources().getColor(com.mellavan.mssclient.R.color.lightgrey));
        }

        /**
         * Reuses the activity's shared calendar. It is cleared and set to curDate so the dialog
         * opens on that date, then shifted to set the earliest pickable date.
         */
        private void showDateDiolog(TextView dateTxt, Date curDate) {
            calendar.clear();
            calendar.setTime(curDate);
            Log.i("date", "day:" + String.valueOf(curDate.getDay()));
            DatePickerDialog dialog = new DatePickerDialog(OilCardQueryActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // A fresh Calendar keeps the current time of day, but only the date part
                    // reaches the text because of the "yyyy-MM-dd" pattern.
                    Calendar c = Calendar.getInstance();
                    c.set(year, month, dayOfMonth);
                    dateTxt.setText(dateFormat.format(c.getTime()));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE));

            // The dialog's start date was read before this line, so the shift changes only the
            // lower limit. Calendar is lenient, so March (month 2) minus 6 gives -4, which rolls
            // back to September of the previous year.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 6);
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            dialog.show();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch only shows or hides the sub-card spinner; the query button reads
            // isChecked itself to choose which card to send.
            if (isChecked) {
                autotext_subcard.setVisibility(View.VISIBLE);
            } else {
                autotext_subcard.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only the main-card tab reloads sub-cards here, when another main card is picked.
            // selectedPosition keeps the card picked and is reset to 0 on every tab switch.
            if (selectedPosition != position && selectedCardType == 0) {
                selectedPosition = position;
                // The result comes back through getSubCard, which replaces mainSubCardNos and the
                // sub-card spinner's items.
                presenter.handleSubCard(mainCompNos.get(position));
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    //初始化主卡信息
    private void initMainCard() {
        // Switches to the main-card tab: restyles both tabs, shows the switch row and clears the
        // switch, rebinds the main cards, and resets the shared selection state.
        text_select_left.setTextColor(getResources().getColor(R.color.light));
        text_select_left.setBackground(getResources().getDrawable(R.drawable.text_radius_left_orange));
        text_select_right.setTextColor(getResources().getColor(R.color.dark));
        text_select_right.setBackground(getResources().getDrawable(R.drawable.text_radius_right_stable));
        text_curr_card_no.setText(getString(R.string.text_main_card_no));
        linear_maincard_subcard.setVisibility(View.VISIBLE);
        switch_subcard.setChecked(false);
        SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(this, android.R.layout.simple_spinner_item, mainCardNos);
        spinner_oil_card.setAdapter(spinnerTextAdapter);
        // The new adapter selects the first main card, so its sub-cards are loaded again.
        if (mainCompNos.size() > 0) {
            presenter.handleSubCard(mainCompNos.get(0));
        }
        // These are the sub-cards from the last load. The handleSubCard call above may replace
        // them later through getSubCard.
        if (mainSubCardNos.size() > 0) {
            spinnerTextAdapter = new SpinnerTextAdapter(this, android.R.layout.simple_spinner_item, mainSubCardNos);
            autotext_subcard.setAdapter(spinnerTextAdapter);
            autotext_subcard.setEnabled(true);
        } else {
            autotext_subcard.setEnabled(false);
        }
        // Re-enabled because initSubCard disables the shared spinner when it has no sub-cards.
        spinner_oil_card.setEnabled(true);
        selectedCardType = 0;
        selectedPosition = 0;
    }

    //初始化子卡信息
    private void initSubCard() {
        // Switches to the sub-card tab: hides the switch row and shows subCardNos in the same
        // spinner used for main cards.
        text_select_right.setTextColor(getResources().getColor(R.color.light));
        text_select_right.setBackground(getResources().getDrawable(R.drawable.text_radius_right_orange));
        text_select_left.setTextColor(getResources().getColor(R.color.dark));
        text_select_left.setBackground(getResources().getDrawable(R.drawable.text_radius_left_stable));
        text_curr_card_no.setText(getString(R.string.text_sub_card_no));
        linear_maincard_subcard.setVisibility(View.GONE);
        switch_subcard.setChecked(false);
        SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(this, android.R.layout.simple_spinner_item, subCardNos);
        spinner_oil_card.setAdapter(spinnerTextAdapter);
        // With no sub-cards the spinner is turned off. A query from this tab would then fail on
        // the empty list and be sent as null.
        if (subCardNos.size() == 0) {
            spinner_oil_card.setEnabled(false);
        }
        selectedCardType = 1;
        selectedPosition = 0;
    }

    @Override
    public void showProgress() {
        // The container is disabled while the loading popup is shown over it; hideProgress turns
        // it back on after hiding the popup.
        relative_container_cardQuery.setEnabled(false);
        loadingPopWindow.show(relative_container_cardQuery);

    }

    @Override
    public void hideProgress() {
        loadingPopWindow.hide();
        relative_container_cardQuery.setEnabled(true);
    }

    @Override
    public void toPage() {
        // Shows a one-button notice. Any dismissal (the button, back, or a touch outside) opens
        // BindCardActivity and finishes this screen.
        final NormalDialog dialog = new NormalDialog(OilCardQueryActivity.this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog
                    .title("提示")
                    .style(NormalDialog.STYLE_TWO).titleTextColor(Color.BLACK).titleTextSize(18).btnText("确认")
                    .setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    });
            dialog.btnNum(1).content("您还未绑卡，请先绑卡").contentGravity(android.view.Gravity.CENTER).titleLineColor(Color.TRANSPARENT);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(OilCardQueryActivity.this, BindCardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            dialog.show();

    }

    @Override
    public void initCalendar(Date[] dateList) {
        dates = dateList;
        calendar.setTime(dateList[1]);
        text_time2.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");
        calendar.setTime(dateList[2]);
        text_time3.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");
        calendar.setTime(dateList[3]);
        text_time4.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");
        calendar.setTime(dateList[4]);
        text_time5.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");
        calendar.clear();
        // Both date fields start on dates[0], the same one-day range the first time button gives.
        text_date_from.setText(dateFormat.format(dateList[0]));
        text_date_to.setText(dateFormat.format(dateList[0]));
    }

    @Override
    public void fromPage() {

    }

    @Override
    public void getBindMainCard(List<String> cardNos, List<String> compNos) {
        // Only here does the spinner get its selection listener, so picking a main card does
        // nothing before the main cards arrive.
        this.mainCardNos = cardNos;
        this.mainCompNos = compNos;
        SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(this, android.R.layout.simple_spinner_item, mainCardNos);
        spinner_oil_card.setAdapter(spinnerTextAdapter);
        spinner_oil_card.setOnItemSelectedListener(new MyClickListener());
        // Loads sub-cards for the first main card, which the new adapter selects. compNos needs at
        // least one entry for this call.
        presenter.handleSubCard(compNos.get(0));
    }

    @Override
    public void getSubCard(List<String> cardNos, List<String> compNos) {
        // The sub-card spinner is enabled even when the new list is empty.
        this.mainSubCardNos = cardNos;
        this.mainSubCompNos = compNos;
        SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(this, android.R.layout.simple_spinner_item, mainSubCardNos);
        autotext_subcard.setAdapter(spinnerTextAdapter);
        autotext_subcard.setEnabled(true);
    }

    @Override
    public void getBindSubCard(List<String> cardNos, List<String> compNos) {
        this.subCardNos = cardNos;
        this.subCompNos = compNos;
        // mainCardNos is never null here, since initPresenter creates empty lists. With no main
        // cards and no sub-cards, the error dialog closes to the bind-card screen.
        if (subCardNos.size() == 0 && mainCardNos.size() == 0) {
            onError("当前暂未绑卡,请先绑卡", true);
        }
    }

    @Override
    public void onQuerySuccess(JSONObject jsonObject, int selectedType, SerializableMap serializableMap) {
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putInt("selectedType", selectedType);
        bundle.putString("resultData", jsonObject.toString());
        bundle.putSerializable("bean", serializableMap);
        // Types 0, 1 and 2 each open their own result screen; every other value opens
        // PredistributeResultActivity.
        if (selectedType == 0) {
            intent = new Intent(this, BalanceResultActivity.class);
        } else if (selectedType == 1) {
            intent = new Intent(this, RechargeResultActivity.class);
        } else if (selectedType == 2) {
            intent = new Intent(this, ConsumeResultActivity.class);
        } else {
            intent = new Intent(this, PredistributeResultActivity.class);
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onError(String errorInfo, final boolean isExit) {
        final NormalDialog dialog = new NormalDialog(OilCardQueryActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .title("提示")
                .style(NormalDialog.STYLE_TWO).titleTextColor(Color.BLACK).titleTextSize(18).btnText("确认")
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        dialog.btnNum(1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isExit) {
                    Intent intent = new Intent(OilCardQueryActivity.this, BindCardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.content(errorInfo).contentGravity(android.view.Gravity.CENTER).titleLineColor(Color.TRANSPARENT);
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading popup exists, so a running query cannot be left
        // halfway.
        if (loadingPopWindow == null || !loadingPopWindow.isExist()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is hidden and released before the view is detached from the presenter, so no
        // later callback reaches a popup or calendar that is gone.
        if (loadingPopWindow != null && loadingPopWindow.isExist()) {
            loadingPopWindow.hide();
            loadingPopWindow.release();
            loadingPopWindow = null;
        }
        calendar = null;
        presenter.detachView();
        super.onDestroy();
    }
}
