/*
 * Turns the terms-of-use registration layout into one object with a typed reference for each
 * required child view. inflate builds the view tree from the layout resource and passes its root
 * to bind. bind looks up every child by ID and checks its type through the assignment, then builds
 * an instance; if any required ID is absent it throws instead, so callers never get a half-filled
 * object. All references are final and set once in the private constructor, so an instance has no
 * mutable state of its own. Callers read the public fields directly and use getRoot to get the
 * RelativeLayout that the tree was bound from.
 */
package com.seldedex.ma2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.seldedex.ma2.R;

/**
 * Implements ViewBinding so code that works with any binding can reach the root view through
 * getRoot. The constructor is private, so instances come only from bind, either directly or by way
 * of inflate.
 */
public final class FragmentTermsOfUseRegisterWelciaMemberBinding implements ViewBinding {
    /**
     * Private, unlike the child fields, and typed RelativeLayout because bind casts the root it
     * receives to that class before storing it here.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView agreeMessage;

    @NonNull
    public final Button btnAgreeToTerms;

    @NonNull
    public final Button btnConfirm;

    /**
     * findChildViewById returns a generic view type, so this assignment checks the class. If the
     * layout puts a view of another class under this ID, bind fails with ClassCastException rather
     * than the missing-view NullPointerException.
     */
    @NonNull
    public final AppCompatImageView icExpandTcard;

    @NonNull
    public final AppCompatImageView icExpandWaon;

    @NonNull
    public final AppCompatImageView icExpandWelcia;

    @NonNull
    public final TextView noticeMessage;

    @NonNull
    public final TextView numberMessage;

    @NonNull
    public final TextView numberMessageTCard;

    /**
     * Typed RelativeLayout like the root, but found by its own ID below the root, so it is a
     * separate view from the one getRoot returns.
     */
    @NonNull
    public final RelativeLayout progressLayout;

    @NonNull
    public final ConstraintLayout termsCheckArea;

    /**
     * Declared as CheckBox, so the view under this ID in the layout must be a CheckBox or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final CheckBox termsCheckBox;

    @NonNull
    public final TextView termsCheckTitle;

    @NonNull
    public final TextView termsOfUseTextView;

    @NonNull
    public final TextView termsUnder12AgreeText;

    @NonNull
    public final TextView termsUnder12CheckText;

    @NonNull
    public final ScrollView textContainer;

    /**
     * Uses the Material Components toolbar class, so the layout's view under this ID must be that
     * class or a subclass of it.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView topMessage;

    @NonNull
    public final ImageView topWelciaLogo;

    @NonNull
    public final ConstraintLayout txtAreaTCard;

    @NonNull
    public final TextView txtTCard;

    @NonNull
    public final TextView txtTermsTcard;

    @NonNull
    public final TextView txtTermsTcardTitle;

    @NonNull
    public final TextView txtTermsWaon;

    @NonNull
    public final TextView txtTermsWaonTitle;

    @NonNull
    public final TextView txtTermsWelcia;

    @NonNull
    public final TextView txtTermsWelciaTitle;

    @NonNull
    public final TextView txtTitleTCard;

    /**
     * Typed as plain View, so any widget class under this ID passes bind; only the presence of the
     * ID is checked.
     */
    @NonNull
    public final View upperLineTxtTermsWelciaTitle;

    @NonNull
    public final View upperLineViewTermsTcard;

    @NonNull
    public final View upperLineViewTermsWaon;

    @NonNull
    public final ConstraintLayout viewTermsTcard;

    @NonNull
    public final ConstraintLayout viewTermsWaon;

    @NonNull
    public final ConstraintLayout viewTermsWelcia;

    @NonNull
    public final View viewTermsWelciaLowerLine;

    @NonNull
    public final ConstraintLayout wrapLayout;

    /**
     * Parameters follow the field order, and bind passes its locals by position. Many parameters
     * share the TextView or ConstraintLayout type, so swapping two of them would still compile but
     * would put views into the wrong fields.
     */
    private FragmentTermsOfUseRegisterWelciaMemberBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView agreeMessage, @NonNull Button btnAgreeToTerms, @NonNull Button btnConfirm,
            @NonNull AppCompatImageView icExpandTcard, @NonNull AppCompatImageView icExpandWaon,
            @NonNull AppCompatImageView icExpandWelcia, @NonNull TextView noticeMessage,
            @NonNull TextView numberMessage, @NonNull TextView numberMessageTCard,
            @NonNull RelativeLayout progressLayout, @NonNull ConstraintLayout termsCheckArea,
            @NonNull CheckBox termsCheckBox, @NonNull TextView termsCheckTitle,
            @NonNull TextView termsOfUseTextView, @NonNull TextView termsUnder12AgreeText,
            @NonNull TextView termsUnder12CheckText, @NonNull ScrollView textContainer,
            @NonNull MaterialToolbar toolbar, @NonNull TextView topMessage, @NonNull ImageView topWelciaLogo,
            @NonNull ConstraintLayout txtAreaTCard, @NonNull TextView txtTCard, @NonNull TextView txtTermsTcard,
            @NonNull TextView txtTermsTcardTitle, @NonNull TextView txtTermsWaon,
            @NonNull TextView txtTermsWaonTitle, @NonNull TextView txtTermsWelcia,
            @NonNull TextView txtTermsWelciaTitle, @NonNull TextView txtTitleTCard,
            @NonNull View upperLineTxtTermsWelciaTitle, @NonNull View upperLineViewTermsTcard,
            @NonNull View upperLineViewTermsWaon, @NonNull ConstraintLayout viewTermsTcard,
            @NonNull ConstraintLayout viewTermsWaon, @NonNull ConstraintLayout viewTermsWelcia,
            @NonNull View viewTermsWelciaLowerLine, @NonNull ConstraintLayout wrapLayout) {
        this.rootView = rootView;
        this.agreeMessage = agreeMessage;
        this.btnAgreeToTerms = btnAgreeToTerms;
        this.btnConfirm = btnConfirm;
        this.icExpandTcard = icExpandTcard;
        this.icExpandWaon = icExpandWaon;
        this.icExpandWelcia = icExpandWelcia;
        this.noticeMessage = noticeMessage;
        this.numberMessage = numberMessage;
        this.numberMessageTCard = numberMessageTCard;
        this.progressLayout = progressLayout;
        this.termsCheckArea = termsCheckArea;
        this.termsCheckBox = termsCheckBox;
        this.termsCheckTitle = termsCheckTitle;
        this.termsOfUseTextView = termsOfUseTextView;
        this.termsUnder12AgreeText = termsUnder12AgreeText;
        this.termsUnder12CheckText = termsUnder12CheckText;
        this.textContainer = textContainer;
        this.toolbar = toolbar;
        this.topMessage = topMessage;
        this.topWelciaLogo = topWelciaLogo;
        this.txtAreaTCard = txtAreaTCard;
        this.txtTCard = txtTCard;
        this.txtTermsTcard = txtTermsTcard;
        this.txtTermsTcardTitle = txtTermsTcardTitle;
        this.txtTermsWaon = txtTermsWaon;
        this.txtTermsWaonTitle = txtTermsWaonTitle;
        this.txtTermsWelcia = txtTermsWelcia;
        this.txtTermsWelciaTitle = txtTermsWelciaTitle;
        this.txtTitleTCard = txtTitleTCard;
        this.upperLineTxtTermsWelciaTitle = upperLineTxtTermsWelciaTitle;
        this.upperLineViewTermsTcard = upperLineViewTermsTcard;
        this.upperLineViewTermsWaon = upperLineViewTermsWaon;
        this.viewTermsTcard = viewTermsTcard;
        this.viewTermsWaon = viewTermsWaon;
        this.viewTermsWelcia = viewTermsWelcia;
        this.viewTermsWelciaLowerLine = viewTermsWelciaLowerLine;
        this.wrapLayout = wrapLayout;
    }

    /**
     * Narrows the View return type of ViewBinding to RelativeLayout, so callers can use
     * layout-specific methods without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the new tree is neither attached nor given layout params
     * from a container; the caller must add getRoot to a parent itself.
     */
    @NonNull
    public static FragmentTermsOfUseRegisterWelciaMemberBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent lets the inflater build layout params that fit that container type. When
     * attachToParent is true, parent must be non-null, because the addView call below dereferences
     * it.
     */
    @NonNull
    public static FragmentTermsOfUseRegisterWelciaMemberBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and attaches by hand afterwards. LayoutInflater
        // returns the parent rather than the new view when asked to attach, and bind needs the
        // layout's own root.
        View root = inflater.inflate(R.layout.fragment_terms_of_use_register_welcia_member, parent, false);
        if (attachToParent) {
            // Runs before bind. If a required ID is missing, the exception leaves inflate after
            // the view has already been added to parent.
            parent.addView(root);
        }
        // Any failure from bind, a missing ID or a wrong class, propagates unchanged to the caller
        // of inflate.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds every required ID and whose root is a RelativeLayout.
     * Lookups run in field order, so when several IDs are missing, the one checked earliest is the
     * one reported. Each successful lookup is kept in a local that exists only inside the labeled
     * block, and only the full set reaches the constructor.
     */
    @NonNull
    public static FragmentTermsOfUseRegisterWelciaMemberBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Every null check leaves this labeled block with break, skipping the return. The only
        // normal way past the block is therefore a failed lookup, with id still holding the ID
        // that was not found.
        missingId: {
            // id is assigned before each lookup so that a break leaves it on the ID that failed.
            // For example, if agree_message is found but btn_agree_to_terms is not, id holds
            // btn_agree_to_terms when control reaches the error message. Setting id after the
            // lookup would report the previous, present ID instead.
            id = R.id.agree_message;
            TextView agreeMessage = ViewBindings.findChildViewById(rootView, id);
            if (agreeMessage == null) {
                break missingId;
            }

            id = R.id.btn_agree_to_terms;
            Button btnAgreeToTerms = ViewBindings.findChildViewById(rootView, id);
            if (btnAgreeToTerms == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.ic_expand_tcard;
            AppCompatImageView icExpandTcard = ViewBindings.findChildViewById(rootView, id);
            if (icExpandTcard == null) {
                break missingId;
            }

            id = R.id.ic_expand_waon;
            AppCompatImageView icExpandWaon = ViewBindings.findChildViewById(rootView, id);
            if (icExpandWaon == null) {
                break missingId;
            }

            id = R.id.ic_expand_welcia;
            AppCompatImageView icExpandWelcia = ViewBindings.findChildViewById(rootView, id);
            if (icExpandWelcia == null) {
                break missingId;
            }

            id = R.id.notice_message;
            TextView noticeMessage = ViewBindings.findChildViewById(rootView, id);
            if (noticeMessage == null) {
                break missingId;
            }

            id = R.id.number_message;
            TextView numberMessage = ViewBindings.findChildViewById(rootView, id);
            if (numberMessage == null) {
                break missingId;
            }

            id = R.id.number_message_t_card;
            TextView numberMessageTCard = ViewBindings.findChildViewById(rootView, id);
            if (numberMessageTCard == null) {
                break missingId;
            }

            // Typed RelativeLayout, like the root. The layout must therefore give this ID to a
            // RelativeLayout, not just any ViewGroup.
            id = R.id.progress_layout;
            RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.terms_check_area;
            ConstraintLayout termsCheckArea = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckArea == null) {
                break missingId;
            }

            // A missing checkbox ends the block here, so the later lookups are skipped; their IDs
            // are not checked and not reported on this call.
            id = R.id.terms_check_box;
            CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.terms_check_title;
            TextView termsCheckTitle = ViewBindings.findChildViewById(rootView, id);
            if (termsCheckTitle == null) {
                break missingId;
            }

            id = R.id.terms_of_use_text_view;
            TextView termsOfUseTextView = ViewBindings.findChildViewById(rootView, id);
            if (termsOfUseTextView == null) {
                break missingId;
            }

            id = R.id.terms_under12_agree_text;
            TextView termsUnder12AgreeText = ViewBindings.findChildViewById(rootView, id);
            if (termsUnder12AgreeText == null) {
                break missingId;
            }

            id = R.id.terms_under12_check_text;
            TextView termsUnder12CheckText = ViewBindings.findChildViewById(rootView, id);
            if (termsUnder12CheckText == null) {
                break missingId;
            }

            id = R.id.text_container;
            ScrollView textContainer = ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }

            // Found by ID below the root like every other child, so the toolbar must sit inside
            // this layout and not in a host activity.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.top_message;
            TextView topMessage = ViewBindings.findChildViewById(rootView, id);
            if (topMessage == null) {
                break missingId;
            }

            id = R.id.top_welcia_logo;
            ImageView topWelciaLogo = ViewBindings.findChildViewById(rootView, id);
            if (topWelciaLogo == null) {
                break missingId;
            }

            id = R.id.txt_area_t_card;
            ConstraintLayout txtAreaTCard = ViewBindings.findChildViewById(rootView, id);
            if (txtAreaTCard == null) {
                break missingId;
            }

            id = R.id.txt_t_card;
            TextView txtTCard = ViewBindings.findChildViewById(rootView, id);
            if (txtTCard == null) {
                break missingId;
            }

            id = R.id.txt_terms_tcard;
            TextView txtTermsTcard = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsTcard == null) {
                break missingId;
            }

            id = R.id.txt_terms_tcard_title;
            TextView txtTermsTcardTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsTcardTitle == null) {
                break missingId;
            }

            id = R.id.txt_terms_waon;
            TextView txtTermsWaon = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsWaon == null) {
                break missingId;
            }

            id = R.id.txt_terms_waon_title;
            TextView txtTermsWaonTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsWaonTitle == null) {
                break missingId;
            }

            id = R.id.txt_terms_welcia;
            TextView txtTermsWelcia = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsWelcia == null) {
                break missingId;
            }

            id = R.id.txt_terms_welcia_title;
            TextView txtTermsWelciaTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTermsWelciaTitle == null) {
                break missingId;
            }

            id = R.id.txt_title_t_card;
            TextView txtTitleTCard = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleTCard == null) {
                break missingId;
            }

            id = R.id.upper_line_txt_terms_welcia_title;
            View upperLineTxtTermsWelciaTitle = ViewBindings.findChildViewById(rootView, id);
            if (upperLineTxtTermsWelciaTitle == null) {
                break missingId;
            }

            id = R.id.upper_line_view_terms_tcard;
            View upperLineViewTermsTcard = ViewBindings.findChildViewById(rootView, id);
            if (upperLineViewTermsTcard == null) {
                break missingId;
            }

            id = R.id.upper_line_view_terms_waon;
            View upperLineViewTermsWaon = ViewBindings.findChildViewById(rootView, id);
            if (upperLineViewTermsWaon == null) {
                break missingId;
            }

            id = R.id.view_terms_tcard;
            ConstraintLayout viewTermsTcard = ViewBindings.findChildViewById(rootView, id);
            if (viewTermsTcard == null) {
                break missingId;
            }

            id = R.id.view_terms_waon;
            ConstraintLayout viewTermsWaon = ViewBindings.findChildViewById(rootView, id);
            if (viewTermsWaon == null) {
                break missingId;
            }

            id = R.id.view_terms_welcia;
            ConstraintLayout viewTermsWelcia = ViewBindings.findChildViewById(rootView, id);
            if (viewTermsWelcia == null) {
                break missingId;
            }

            id = R.id.view_terms_welcia_lower_line;
            View viewTermsWelciaLowerLine = ViewBindings.findChildViewById(rootView, id);
            if (viewTermsWelciaLowerLine == null) {
                break missingId;
            }

            // This is the only required ID written in camelCase in this method. The layout must
            // declare it with exactly that spelling, or this lookup returns null.
            id = R.id.wrapLayout;
            ConstraintLayout wrapLayout = ViewBindings.findChildViewById(rootView, id);
            if (wrapLayout == null) {
                break missingId;
            }

            // Reached only when all lookups returned non-null. The cast runs after them, so a tree
            // with every ID but a root that is not a RelativeLayout fails here with
            // ClassCastException rather than with the missing-view error below.
            return new FragmentTermsOfUseRegisterWelciaMemberBinding((RelativeLayout) rootView, agreeMessage,
                    btnAgreeToTerms, btnConfirm, icExpandTcard, icExpandWaon, icExpandWelcia, noticeMessage,
                    numberMessage, numberMessageTCard, progressLayout, termsCheckArea, termsCheckBox,
                    termsCheckTitle, termsOfUseTextView, termsUnder12AgreeText, termsUnder12CheckText, textContainer,
                    toolbar, topMessage, topWelciaLogo, txtAreaTCard, txtTCard, txtTermsTcard, txtTermsTcardTitle,
                    txtTermsWaon, txtTermsWaonTitle, txtTermsWelcia, txtTermsWelciaTitle, txtTitleTCard,
                    upperLineTxtTermsWelciaTitle, upperLineViewTermsTcard, upperLineViewTermsWaon, viewTermsTcard,
                    viewTermsWaon, viewTermsWelcia, viewTermsWelciaLowerLine, wrapLayout);
        }
        // Reached only through a break, so id is always a real R.id value. getResourceName turns
        // it into the package:type/entry form, which makes the message readable instead of showing
        // a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, which keeps every field non-null as its annotation
        // says. A layout without btn_confirm, for example, produces a message ending in
        // id/btn_confirm. Callers that tolerate a missing view would have to catch
        // NullPointerException around bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
