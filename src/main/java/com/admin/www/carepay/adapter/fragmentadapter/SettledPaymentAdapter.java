/*
 * Shows settled payments in a RecyclerView, one row per SettledPaymentsModel. Each row shows a
 * combined date and payment id, the order count, the date again, and the amount with a rupee sign.
 * Rows register a click listener in the view holder.
 */
package com.admin.www.carepay.adapter.fragmentadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.model.fragmentmodel.SettledPaymentsModel;

import java.util.Collections;
import java.util.List;

public class SettledPaymentAdapter extends RecyclerView.Adapter<SettledPaymentAdapter.SettledPaymentViewHolder> {

    /**
     * Starts as an empty list but is always replaced by the constructor's argument; a null
     * argument makes getItemCount throw.
     */
    private List<SettledPaymentsModel> data = Collections.emptyList();
    private LayoutInflater settledInflater;
    private Context context;

    public SettledPaymentAdapter(Context context, List<SettledPaymentsModel> data) {
        this.context = context;
        // Created once from the constructor's context and reused for every row instead of
        // inflating from the parent.
        this.settledInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public SettledPaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = settledInflater.inflate(R.layout.custom_settled_payment_view, parent, false);
        return new SettledPaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettledPaymentViewHolder holder, int position) {
        SettledPaymentsModel current = data.get(position);

        // Date and payment id are joined with one space, so date "D" and id "P7" show as "D P7".
        holder.paymentId.setText(current.getDate() + " " + current.getPaymentId());
        holder.itemCode.setText(current.getOrderCount());
        holder.paymentDate.setText(current.getDate());
        holder.payMoney.setText("\u20B9" + current.getPayMoney());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SettledPaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView paymentId;
        TextView itemCode;
        TextView paymentDate;
        TextView payMoney;

        public SettledPaymentViewHolder(View itemView) {
            super(itemView);
            // The listener is set on the whole row before the child views are looked up.
            itemView.setOnClickListener(this);

            paymentId = (TextView) itemView.findViewById(R.id.payment_id);
            itemCode = (TextView) itemView.findViewById(R.id.item_code);
            paymentDate = (TextView) itemView.findViewById(R.id.payment_date);
            payMoney = (TextView) itemView.findViewById(R.id.pay_money);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
