/*
 * Builds a form by making one of five prepared field groups in print_sub_login1 visible and
 * collecting that group's EditTexts in screen order. That order lines hints up by index and
 * decides which field gets the keyboard's Done action. The fragment keeps no field values itself:
 * the activity reads them from the views under R.id.linLay_printSub, and setUserVisibleHint moves
 * that id to the page in view. Hints come first from the cached subscriber metadata and otherwise
 * from the configured placeholder rows.
 */
package core2.maz.com.core2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.model.LoginPlaceHolder;
import core2.maz.com.core2.responsemodel.SubscriberTypeMetaData;
import core2.maz.com.core2.utills.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One print-subscriber log-in form in PrintSubActivity (alone in printSubFragmentContainer, or a
 * tab of its pager on BConnect builds). It shows the fields of its log-in type: 1 and 4 account
 * number and zip (zip left out for BConnect kind 1), 2 email and zip, 3 name and mailing address
 * (country on BConnect builds), 5 user name and password, 6 email and password. Their hints come
 * from the feed's subscriber placeholders, else from AppConfig's. PrintSubActivity reads the
 * fields by id inside R.id.linLay_printSub, so only the page the user sees carries that id.
 * "Done" on the keyboard's last field sends the local broadcast "doneCalled", which submits the
 * form as the toolbar's done button does.
 */
public class PrintSubLogin1 extends Fragment {

    private static final String ARG_LOGIN_TYPE = "loginType";
    private static final String ARG_BB_TYPE = "bbType";
    private static final String ARG_POSITION = "position";
    private static final String ARG_HEADER_TITLE = "headerTitle";

    /**
     * The form's root. Its id switches between linLay_printSub and NO_ID as the page is shown and
     * hidden.
     */
    private LinearLayout formContainer;

    /**
     * loginType: the subscriber log-in type (1 to 6); bbType: the BConnect kind (1 or 2, 1
     * elsewhere); position: the tab index; headerTitle: the screen's title.
     */
    public static PrintSubLogin1 newInstance(int loginType, int bbType, int position, String headerTitle) {
        PrintSubLogin1 fragment = new PrintSubLogin1();
        Bundle args = new Bundle();
        args.putInt(ARG_LOGIN_TYPE, loginType);
        args.putInt(ARG_BB_TYPE, bbType);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_HEADER_TITLE, headerTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.print_sub_login1, container, false);
        formContainer = view.findViewById(R.id.linLay_printSub);
        Bundle args = getArguments();
        // Missing arguments fall back to type 1 and BConnect kind 1, which gives the
        // account-number form.
        int loginType = args == null ? 1 : args.getInt(ARG_LOGIN_TYPE, 1);
        int bbType = args == null ? 1 : args.getInt(ARG_BB_TYPE, 1);

        List<EditText> fields = new ArrayList<>();
        View group;
        // Types 1 and 4, and any value other than 2, 3, 5 or 6, use the account group, e.g. type 7
        // shows account number and zip.
        switch (loginType) {
            case 2:
                group = view.findViewById(R.id.printSubGroupEmailZip);
                addFields(view, fields, R.id.email2, R.id.zipCode2);
                break;
            case 3:
                group = view.findViewById(R.id.printSubGroupAddress);
                addFields(view, fields, R.id.firstName, R.id.lastName, R.id.address1, R.id.address2, R.id.city,
                        R.id.state, R.id.zipCode, R.id.email3);
                // Country is collected only on BConnect builds. Elsewhere it is hidden and left
                // out of fields, so only the first eight of the nine configured address hints are
                // applied.
                if (AppConstants.isBloomberg()) {
                    addFields(view, fields, R.id.country);
                } else {
                    view.findViewById(R.id.country).setVisibility(View.GONE);
                }
                break;
            case 5:
                group = view.findViewById(R.id.printSubGroupUser);
                addFields(view, fields, R.id.user, R.id.password);
                break;
            case 6:
                group = view.findViewById(R.id.printSubGroupEmailPassword);
                addFields(view, fields, R.id.email, R.id.password6);
                break;
            default:
                group = view.findViewById(R.id.printSubGroupAccount);
                addFields(view, fields, R.id.accNum);
                // BConnect kind 1 looks the account up by its number alone.
                if (AppConstants.isBloomberg() && bbType == 1) {
                    // The hidden zip is also left out of fields, so the account number becomes the
                    // last field and gets Done.
                    view.findViewById(R.id.zipCode1).setVisibility(View.GONE);
                } else {
                    addFields(view, fields, R.id.zipCode1);
                }
                break;
        }
        // Only the chosen group is made visible here; the other groups keep the visibility the
        // layout gives them.
        group.setVisibility(View.VISIBLE);
        applyHints(fields, getPlaceHolders(loginType));

        // Every branch adds at least one field, so fields is never empty here.
        EditText last = fields.get(fields.size() - 1);
        last.setImeOptions(EditorInfo.IME_ACTION_DONE);
        last.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && getActivity() != null) {
                    // Sent only while an activity is attached, since the LocalBroadcastManager
                    // instance is taken from it.
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("doneCalled"));
                    // Returning true consumes the action, so the keyboard's default Done handling
                    // does not also run.
                    return true;
                }
                return false;
            }
        });
        // A page built off screen starts without the id. A page whose visible hint was set before
        // its view existed takes the id here.
        updateFormId(getUserVisibleHint());
        return view;
    }

    /**
     * A pager keeps the neighbouring pages alive, and the activity finds the first
     * linLay_printSub in its window, so the id moves to the page being shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateFormId(isVisibleToUser);
    }

    private void updateFormId(boolean isVisibleToUser) {
        // Null before onCreateView. The id is then applied from getUserVisibleHint when the view
        // is built.
        if (formContainer != null) {
            formContainer.setId(isVisibleToUser ? R.id.linLay_printSub : View.NO_ID);
        }
    }

    private void addFields(View view, List<EditText> fields, int... ids) {
        for (int id : ids) {
            // Each id must name an EditText in this layout. The order of ids is the order in which
            // hints are applied.
            fields.add((EditText) view.findViewById(id));
        }
    }

    /**
     * The feed's placeholders for the type, else the AppConfig row of the type (whose first entry
     * is the type itself); null when neither names the type.
     */
    private List<String> getPlaceHolders(int loginType) {
        SubscriberTypeMetaData metaData = CachingManager.getSubscriberTypeMetaData();
        if (metaData != null && metaData.getLoginTypePlaceHolders() != null
                && metaData.getLoginTypePlaceHolders().get(loginType) != null) {
            // The cached feed metadata wins whenever it has an entry for this type, and its list
            // is used from its first entry on.
            return metaData.getLoginTypePlaceHolders().get(loginType);
        }
        ArrayList<LoginPlaceHolder> configured = AppUtils.getLoginType();
        if (configured != null) {
            for (LoginPlaceHolder holder : configured) {
                if (holder.getLoginType() != null && holder.getLoginType() == loginType && holder.getValues() != null) {
                    // subList skips entry 0, which is the type itself, e.g. a row 2, Email, Zip
                    // Code gives the hints Email, Zip Code.
                    return holder.getValues().subList(1, holder.getValues().size());
                }
            }
        }
        return null;
    }

    private void applyHints(List<EditText> fields, List<String> hints) {
        if (hints == null) {
            return;
        }
        // Stops at the shorter of the two lists, so extra hints or extra fields are ignored. An
        // empty hint leaves the layout's own hint in place.
        for (int i = 0; i < fields.size() && i < hints.size(); i++) {
            if (!AppUtils.isEmpty(hints.get(i))) {
                fields.get(i).setHint(hints.get(i));
            }
        }
    }
}
