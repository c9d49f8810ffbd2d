/*
 * Shows a bottom popup titled 服务说明 whose list holds one padded TextView per service name. The
 * constructor keeps the service list and the listener. onCreate hides the tip line, wires the
 * close icon and the OK button to onDismiss, and sets an inline adapter over the list. The popup
 * does not close itself; what happens on either button is up to the listener.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.view.dialog.BottomView;

import java.util.List;

/**
 * A product's services, one per row; the close and OK buttons call onDismiss.
 */
public class CustomServicePopupView extends BottomView {

    private final List<NewGoodsBase.NewGoodBean.ServiceNames> services;
    private final CustomAddCarViewOnClick customAddCarViewOnClick;

    public CustomServicePopupView(@NonNull Context context, List<NewGoodsBase.NewGoodBean.ServiceNames> services,
                                  CustomAddCarViewOnClick customAddCarViewOnClick, int style) {
        // style goes on to BottomView; getLayout ignores it and returns the same layout for every
        // style.
        super(context, style);
        this.services = services;
        this.customAddCarViewOnClick = customAddCarViewOnClick;
    }

    @Override
    public int getLayout(int style) {
        return R.layout.dialog_common_title_close_tip_rv_ok;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tvTitle)).setText("服务说明");
        findViewById(R.id.tvTip).setVisibility(View.GONE);
        // Both buttons do the same thing; there is no separate confirm callback.
        findViewById(R.id.ivClose).setOnClickListener(v -> customAddCarViewOnClick.onDismiss());
        findViewById(R.id.btn_sure).setOnClickListener(v -> customAddCarViewOnClick.onDismiss());
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // 12 is in dp. For example, at density 3.0 the padding is 36 pixels on each side.
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(services.get(position).getName());
            }

            @Override
            public int getItemCount() {
                // A null list shows an empty popup instead of throwing.
                return services == null ? 0 : services.size();
            }
        });
    }

    public interface CustomAddCarViewOnClick {
        void onDismiss();
    }
}
