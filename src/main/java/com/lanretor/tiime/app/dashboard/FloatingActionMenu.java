/*
 * Builds an expandable floating action menu: a main button that, when tapped, dims the screen and
 * fades in a stack of mini buttons, each with a text label to its left. addOption places every new
 * option above the previously added one by chaining layout rules through lastOptionId. The
 * expanded flag is the shared state: the main button toggles it, a tap on the dimmed container
 * only collapses it, and updateMenu applies it to the overlay, the main button's rotation and each
 * option's staggered fade. Options start GONE, become visible when the menu expands and go
 * INVISIBLE once their fade-out ends.
 */
package com.lanretor.tiime.app.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cubber.tiimeexpress.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu extends FrameLayout {

    public OnItemClickListener onItemClickListener;

    /**
     * Holds the main button and every added option; while expanded it is the dimmed overlay that
     * collapses the menu on tap.
     */
    public RelativeLayout container;
    public FloatingActionButton fab;
    /**
     * Id of the view the next option is placed above; it starts as the main button's id and
     * becomes each new option's id.
     */
    public int lastOptionId;

    public List<FabOption> options;

    /**
     * Single source of truth for the open state; updateMenu and the click listeners read and flip
     * it.
     */
    public boolean expanded = false;

    public FloatingActionMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root attributes are ignored and addView gives
        // it FrameLayout's default layout params.
        View content = inflater.inflate(R.layout.dashboard_fab_menu, null);
        addView(content);

        container = content.findViewById(R.id.container);
        container.setOnClickListener(new ContainerClickListener());
        // Must follow setOnClickListener, which makes the view clickable; while collapsed the
        // container stays unclickable so touches reach the views beneath.
        container.setClickable(expanded);
        fab = content.findViewById(R.id.fab_menu);
        fab.setOnClickListener(new FabClickListener());
        options = new ArrayList<>();

        lastOptionId = fab.getId();
    }

    public void addOption(int id, int iconRes, int titleRes) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FloatingActionButton optionButton =
                (FloatingActionButton) inflater.inflate(R.layout.dashboard_fab_option, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Chains the stack: the first option (id A) goes above the main button, the next (id B)
        // above A, and so on.
        params.addRule(RelativeLayout.ABOVE, lastOptionId);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.fab_menu);
        int m = (int) getResources().getDimension(R.dimen.fab_mini_margin);
        params.setMargins(m, m, m, m);
        optionButton.setLayoutParams(params);
        optionButton.setSize(FloatingActionButton.SIZE_MINI);
        optionButton.setImageResource(iconRes);
        // The id is used as an anchor by later layout rules, so it must be unique among the
        // container's children.
        optionButton.setId(id);

        // Updated before the label's rules are built, so those rules anchor to this new button.
        lastOptionId = id;
        container.addView(optionButton);

        LinearLayout linearLayout = new LinearLayout(getContext());
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, lastOptionId);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, lastOptionId);
        // The label row sits left of its button, vertically aligned with it.
        params.addRule(RelativeLayout.LEFT_OF, lastOptionId);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView option = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Labels start fully transparent and are faded in by animateOption.
            option.setAlpha(0.0f);
        }
        option.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Converts 5 dp to pixels using densityDpi / 160 as the scale, for example 480 dpi gives 5
        // × 3 = 15 px.
        int p = (int) (5 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
        option.setPadding(p, p, p, p);
        option.setText(titleRes);
        option.setTextColor(getResources().getColor(android.R.color.white));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applies a 2 dp elevation, computed with the same density scale as the padding.
            option.setElevation(2 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
        }

        linearLayout.addView(option);

        container.addView(linearLayout);

        // FabOption's constructor also hides both views and wires their clicks.
        options.add(new FabOption(optionButton, option, id));
    }

    public final void updateMenu() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The overlay intercepts taps only while expanded.
            container.setClickable(expanded);
        }

        container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(),
                expanded ? R.color.highly_dark_overlay : android.R.color.transparent));

        // Rotates the main button 45 degrees when opening and back to 0 when closing.
        fab.animate().rotation(expanded ? 45f : 0f);

        for (int i = 0; i < options.size(); i++) {
            FabOption option = options.get(i);

            // Views must be visible before fading in; on collapse they stay visible until their
            // fade-out ends.
            if (expanded) {
                option.button.setVisibility(VISIBLE);
                option.label.setVisibility(VISIBLE);
            }

            animateOption(option.button, i);
            animateOption(option.label, i);

        }

    }

    // Fades an option in or out, each one a little later than the previous one
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public final void animateOption(final View optionView, final int position) {
        // The end listener reads expanded when the fade finishes, so if the menu was reopened
        // meanwhile the view is not hidden.
        ViewPropertyAnimator animator = optionView.animate()
                .alpha(expanded ? 1.0f : 0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!expanded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            optionView.setVisibility(INVISIBLE);
                        }
                    }
                });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Delay grows with position: option 0 waits 50 ms, option 2 waits 150 ms, for both
            // opening and closing.
            animator.setStartDelay((position + 1) * 50);
        }
    }

    /**
     * Static entry point for code that holds only a menu reference.
     */
    public static void updateMenu(FloatingActionMenu menu) {
        menu.updateMenu();
    }

    public static OnItemClickListener getOnItemClickListener(FloatingActionMenu menu) {
        return menu.onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        onItemClickListener = listener;

    }

    public interface OnItemClickListener {

    }

    class ContainerClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // A tap on the container never opens the menu; it only closes an open one.
            if (!expanded) {
                return;
            }

            expanded = !expanded;
            updateMenu();

        }
    }

    class FabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // The main button toggles both ways.
            expanded = !expanded;
            updateMenu();

        }
    }

    class OptionClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Ties an option's button and label to its id and to the owning menu.
     */
    public class FabOption {

        public FloatingActionButton button;
        public TextView label;
        public int id;
        public final FloatingActionMenu menu = FloatingActionMenu.this;

        public FabOption(FloatingActionButton button, TextView label, int id) {

            this.button = button;
            this.label = label;
            this.id = id;

            // The same listener is set on both button and label, so tapping either has the same
            // effect.
            OnClickListener listener = new app.dashboard.FabItemClickListener(this, menu);

            // Hidden until the menu is first expanded, when updateMenu makes them visible.
            this.button.setVisibility(GONE);
            this.label.setVisibility(GONE);

            this.button.setOnClickListener(listener);
            this.label.setOnClickListener(listener);

        }

    }


}
