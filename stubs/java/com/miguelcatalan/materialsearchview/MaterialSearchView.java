// Stand-in for the unserved library view com.miguelcatalan.materialsearchview.MaterialSearchView: only the members this app calls, under the names it calls them by.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.a.a_2;

public class MaterialSearchView extends FrameLayout {
    private final EditText editText;
    private SearchViewListener searchViewListener;
    private OnQueryTextListener queryTextListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setHint("Search");
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setVisibility(GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.b(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (queryTextListener == null || !queryTextListener.a(v.getText().toString())) {
                    b();
                }
                return true;
            }
        });
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    /**
     * Closes the search view, clearing its text.
     */
    public void b() {
        if (getVisibility() == GONE) {
            return;
        }
        editText.setText(null);
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.b();
        }
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    /**
     * Clicking the item shows the search view.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                a_2.a(MaterialSearchView.this, a_2.b, null);
                editText.requestFocus();
                if (searchViewListener != null) {
                    searchViewListener.a();
                }
                return true;
            }
        });
    }

    public interface SearchViewListener {
        void a();

        void b();
    }

    public interface OnQueryTextListener {
        boolean a(String query);

        boolean b(String newText);
    }
}
