/*
 * Wraps another fragment inside its own status layout. The class given to setClass is instantiated
 * as a child in the sm_lib_fragment container once the view exists. A stored padding rectangle, if
 * set, is applied to the inflated root. setClass must be called before the view is created, or no
 * child is added.
 */
package com.jalbedor.lib.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalbedor.lib.R;

public class StatusBarFragment extends Fragment {
    /**
     * Read in onViewCreated. It stays null until setClass is called.
     */
    Class<Fragment> fragmentClass;
    private View rootView;
    /**
     * Null means the layout's own padding is left unchanged.
     */
    private Rect padding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sm_lib_fragment_status, null);
        if (padding != null) {
            rootView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A child kept from an earlier view is attached to the new one by the child manager.
            if (fragmentClass != null && getChildFragmentManager().findFragmentById(R.id.sm_lib_fragment) == null) {
                // Needs a public no-argument constructor. If it is missing, the caught exceptions
                // leave the container empty.
                Fragment fragment = fragmentClass.newInstance();
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.sm_lib_fragment, fragment);
                transaction.commit();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw Class is stored unchecked, so passing a non-Fragment class only fails later, when it
     * is cast or instantiated.
     */
    public void setClass(Class clazz) {
        this.fragmentClass = clazz;
    }
}
