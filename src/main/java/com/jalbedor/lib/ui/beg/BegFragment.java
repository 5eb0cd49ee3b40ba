/*
 * Runs a donation screen in which the user picks a payment method from two radio buttons and an
 * amount, either a preset of 1, 5 or 10 from a grid or a number typed into a text field. The inner
 * AmountAdapter holds the shared amount state: tapping a preset sets selectedAmount, and typing
 * clears it to 0 and stores the parsed number in customAmount. The button click reads the checked
 * radio button's tag and then selectedAmount, falling back to customAmount, before calling donate.
 * Runnables queued in pendingTasks run in order on each resume and are dropped when the view is
 * destroyed.
 */
package com.jalbedor.lib.ui.beg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.jalbedor.lib.R;
import com.xuexiang.xui.widget.toast.XToast;

import java.util.ArrayList;
import java.util.LinkedList;

public class BegFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, TextWatcher {
    /**
     * FIFO queue drained by onResume and emptied by onDestroyView.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Filled in onViewCreated with the two pay-type buttons; onCheckedChanged and onClick scan it.
     */
    ArrayList<RadioButton> radioButtons = new ArrayList<>();
    AmountAdapter amountAdapter = new AmountAdapter();

    @Override
    public void afterTextChanged(Editable s) {
        // Zeroing the preset makes onClick fall back to the typed value, and no grid cell matches
        // 0, so none stays highlighted.
        amountAdapter.selectedAmount = 0;
        try {
            // Anything that is not a whole number, including empty text, becomes 0. For example
            // "20" gives 20, while "" or "abc" gives 0 and the click is then rejected.
            amountAdapter.customAmount = Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            amountAdapter.customAmount = 0;
            e.printStackTrace();
        }
        amountAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Listeners are removed first so that unchecking a button here does not call back into
        // this method. buttonView ends up the only checked button whatever isChecked says, so the
        // two buttons act as one group.
        for (RadioButton radioButton : radioButtons) {
            radioButton.setOnCheckedChangeListener(null);
            if (radioButton.isChecked()) {
                radioButton.setChecked(false);
            }
        }
        buttonView.setChecked(true);
        for (RadioButton radioButton : radioButtons) {
            radioButton.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.beg_btn) {
            String payType = null;
            // If several buttons were checked, the last one in list order would win. Its tag is
            // the pay type passed to donate.
            for (RadioButton radioButton : radioButtons) {
                if (radioButton.isChecked()) {
                    payType = String.valueOf(radioButton.getTag());
                }
            }
            if (TextUtils.isEmpty(payType)) {
                XToast.info(getContext(), "请选择打赏方式").show();
                return;
            }
            // A tapped preset takes priority over typed text. Typing later resets it to 0. For
            // example, typing 20 and then tapping 5 donates 5.
            int amount = amountAdapter.selectedAmount;
            if (amount == 0) {
                amount = amountAdapter.customAmount;
            }
            // Also rejects negative typed values such as "-3", which parse without error.
            if (amount <= 0) {
                XToast.info(getContext(), "请输入有效的打赏金额").show();
                return;
            }
            donate(amount, payType);
        }
    }

    private void donate(int amount, String payType) {
        
    }

    class AmountAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Preset amounts shown in the grid. The boxed values also serve as view tags and are
         * compared with selectedAmount.
         */
        final Integer[] amounts = {1, 5, 10};
        /**
         * Starts as 1, so the first preset is selected before the user acts.
         */
        int selectedAmount = 1;
        int customAmount = 0;

        @Override
        public int getCount() {
            return amounts.length;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end yield 0 rather than throwing.
            if (amounts.length > position) return amounts[position];
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_lib_item_beg, null);
            // Renders, for example, 5 as a large "5" followed by the 元 suffix.
            String text = String.format("<big>%d</big>元", getItem(position));
            TextView content = view.findViewById(R.id.item_content);
            content.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Integer.equals with the autoboxed selectedAmount compares values, so 5 matches 5.
            if (getItem(position).equals(selectedAmount)) {
                content.setBackgroundResource(R.drawable.sm_lib_orange_bg_r5);
                content.setTextColor(Color.WHITE);
            } else {
                content.setBackgroundResource(R.drawable.sm_lib_gray_line);
                content.setTextColor(Color.BLACK);
            }
            // The tag carries the amount to onClick below.
            content.setTag(getItem(position));
            content.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();

            if (tag != null && tag instanceof Integer) {
                // customAmount and the text field are left as they are. A nonzero preset still
                // wins in the fragment's onClick.
                selectedAmount = (int) tag;
                notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm_lib_fragment_beg, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pendingTasks.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each task is removed before it runs, so a task that queues another task has it run in
        // the same pass.
        while (pendingTasks.size() > 0) {
            pendingTasks.poll().run();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView beg_list = view.findViewById(R.id.beg_list);
        beg_list.setAdapter(amountAdapter);
        radioButtons.add((RadioButton) view.findViewById(R.id.beg_wx));
        radioButtons.add((RadioButton) view.findViewById(R.id.beg_alipay));
        // Registering this fragment links the buttons through onCheckedChanged, which keeps at
        // most one checked.
        for (RadioButton radioButton : radioButtons) {
            radioButton.setOnCheckedChangeListener(this);
        }
        view.findViewById(R.id.beg_btn).setOnClickListener(this);

        EditText editText = view.findViewById(R.id.input_money);
        editText.addTextChangedListener(this);
        TextView beg_msg = view.findViewById(R.id.beg_msg);
        // Shows a thank-you message that embeds the app name from AppUtils.getAppName().
        String msg = String.format("\t\t\t\t感谢您的慷慨帮助，赠人玫瑰，手有余香！我们会记录每一个用户的打赏记录，记录在《%s》的发展日志中，你们是我们前进道路中不可或缺的一部分！", AppUtils.getAppName());
        beg_msg.setText(msg);
    }
}
