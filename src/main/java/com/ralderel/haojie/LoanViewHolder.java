/*
 * Binds one loan application JSON object to a list row: loan name, amount and months, a status
 * icon, three key/value payment lines and a digest. Tapping the row goes through
 * LoanEventPublisher to publishEvent, which posts the application wrapped in a JsonHolder to the
 * EventBus instance. View lookups happen once in the constructor, and bind refills them each time
 * the row is reused.
 */
package com.ralderel.haojie;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.ralderel.common.EventBus;
import com.ralderel.hjb.data.JsonHolder;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoanViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shown with a drawable for three known statuses and hidden for any other.
     */
    private ImageView statusIcon;
    private TextView nameView;
    private TextView timeView;
    private TextView amountView;
    private TextView durationView;

    /**
     * Each tip and value pair below shows the key and value of one object from credit_info.
     */
    private TextView salaryTipView;
    private TextView salaryView;
    private TextView methodTipView;
    private TextView methodView;
    private TextView cardTipView;
    private TextView cardView;

    private TextView digestView;

    public LoanViewHolder(View itemView) {
        super(itemView);

        statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);

        nameView = (TextView) itemView.findViewById(R.id.name);
        timeView = (TextView) itemView.findViewById(R.id.time);
        amountView = (TextView) itemView.findViewById(R.id.amount);
        durationView = (TextView) itemView.findViewById(R.id.duration);

        salaryTipView = (TextView) itemView.findViewById(R.id.tv_salary_tip);
        salaryView = (TextView) itemView.findViewById(R.id.tv_salary);
        methodTipView = (TextView) itemView.findViewById(R.id.tv_method_tip);
        methodView = (TextView) itemView.findViewById(R.id.tv_method);
        cardTipView = (TextView) itemView.findViewById(R.id.tv_card_tip);
        cardView = (TextView) itemView.findViewById(R.id.tv_card);

        digestView = (TextView) itemView.findViewById(R.id.tv_digest);
    }

    /**
     * Reads loan_info, status, credit_info and digest from one application; optString returns
     * empty text for missing strings. Each call also subscribes a fresh click stream on the item
     * view, bound to this application.
     */
    public void bind(JSONObject apply) {
        JSONObject loan = apply.optJSONObject("loan_info");
        bindLoanInfo(loan);

        // 状态标志
        String status = apply.optString("status");
        setStatusIcon(status);

        JSONObject credit = apply.optJSONObject("credit_info");
        bindPaymentInfo(credit);

        digestView.setText(apply.optString("digest"));

        // item clicks are throttled to 500 ms before the item is published
        RxView.clicks(itemView).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(LoanEventPublisher.create(apply));
    }

    /**
     * Target of LoanEventPublisher; it ignores the click value and posts a JsonHolder around the
     * captured application.
     */
    static void publishEvent(JSONObject apply, Void aVoid) {
        EventBus.getInstance().post(new JsonHolder(apply));
    }

    /**
     * A null credit_info counts as an empty one, so all six payment views are blanked and a
     * recycled row keeps none of its previous text.
     */
    private void bindPaymentInfo(JSONObject credit) {
        if (credit == null) {
            credit = new JSONObject();
        }
        JSONObject salary = credit.optJSONObject("salary");
        setLabelPair(salary, salaryTipView, salaryView);

        JSONObject method = credit.optJSONObject("salary_method");
        setLabelPair(method, methodTipView, methodView);

        JSONObject card = credit.optJSONObject("credit_card");
        setLabelPair(card, cardTipView, cardView);
    }

    /**
     * A missing object blanks both views; otherwise key fills the label and value fills the value
     * view, each empty if absent, so {key: A, value: B} shows A and B.
     */
    private void setLabelPair(JSONObject keyValue, TextView keyView, TextView valueView) {
        if (keyValue == null) {
            keyView.setText("");
            valueView.setText("");
        } else {
            keyView.setText(keyValue.optString("key"));
            valueView.setText(keyValue.optString("value"));
        }
    }

    /**
     * The month field from loan_info fills the duration view.
     */
    private void bindLoanInfo(JSONObject loan) {
        if (loan != null) {
            String name = loan.optString("name");
            nameView.setText(name);

            String amount = loan.optString("amount");
            amountView.setText(amount);

            String duration = loan.optString("month");
            durationView.setText(duration);
        }
    }

    /**
     * optString never returns null, so a missing status arrives as empty text, falls to the
     * default branch and hides the icon.
     */
    private void setStatusIcon(String status) {
        switch (status) {
            case "待关单":
                statusIcon.setImageResource(R.drawable.status_to_close);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            case "待联系":
                statusIcon.setImageResource(R.drawable.status_to_contact);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            case "已关单":
                statusIcon.setImageResource(R.drawable.status_closed);
                statusIcon.setVisibility(View.VISIBLE);
                break;
            default:
                statusIcon.setVisibility(View.GONE);
        }
    }
}
