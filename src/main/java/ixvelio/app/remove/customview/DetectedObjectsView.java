/*
 * Lists detected objects for one type at a time as checkable rows. The tabs, the remove button and
 * the rows call back into this view through small listener objects. Each row's toggle is forwarded
 * through ObjectSelectCallback. setObjects stores the objects and the selected ids, and every
 * change of data or tab runs selectType, which rebuilds the whole list from those two fields.
 * selectedIds is read, never modified, here, so the checked state reflects whatever collection the
 * caller passes in.
 */
package ixvelio.app.remove.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.remove.handlers.ObjectSelectCallback;
import app.remove.handlers.PopupClickListener;
import app.remove.handlers.PremiumBannerClickListener;
import app.remove.handlers.ProIconClickListener;
import ixvelio.app.remove.R;
import ixvelio.app.remove.network.model.DetectObjectModel;
import ixvelio.app.remove.network.model.ObjectType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The Auto AI panel: person and other tabs, the detected objects of the selected type as rows that
 * toggle their selection, and a button that removes the selected objects.
 */
public final class DetectedObjectsView extends LinearLayout {
    public static final int DEFAULT_INT = 0;

    public ObjectType selectedType = ObjectType.person;
    public Function0<Unit> onAction;
    public Function0<Unit> onPersonSelected;
    public Function0<Unit> onOtherSelected;
    private Function2<? super String, ? super Boolean, Unit> onObjectSelect;
    private List<DetectObjectModel> objects = Collections.emptyList();
    private Collection<String> selectedIds = Collections.emptyList();

    public DetectedObjectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_detected_objects, this);
        findViewById(R.id.tabPerson).setOnClickListener(new ProIconClickListener(this, DEFAULT_INT));
        findViewById(R.id.tabOther).setOnClickListener(new PremiumBannerClickListener(this, DEFAULT_INT));
        findViewById(R.id.btnRemoveObjects).setOnClickListener(new PopupClickListener(this, DEFAULT_INT));
        // Builds the initial, empty list and activates the person tab before any objects arrive.
        selectType(selectedType);
    }

    @SuppressWarnings("unchecked")
    public Function2<String, Boolean, Unit> getOnObjectSelect() {
        // Narrowing the stored contravariant function to exact types is sound, because a function
        // that accepts any String and Boolean also accepts those types.
        return (Function2<String, Boolean, Unit>) onObjectSelect;
    }

    public void setOnObjectSelect(Function2<? super String, ? super Boolean, Unit> onObjectSelect) {
        this.onObjectSelect = onObjectSelect;
    }

    public void setObjects(List<DetectObjectModel> objects, Collection<String> selectedIds) {
        this.objects = objects;
        this.selectedIds = selectedIds;
        // Keeps the current tab and redraws it with the new data.
        selectType(selectedType);
    }

    /** Shows the tab of type as selected and lists its objects. */
    public void selectType(ObjectType type) {
        selectedType = type;
        findViewById(R.id.tabPerson).setActivated(type == ObjectType.person);
        findViewById(R.id.tabOther).setActivated(type == ObjectType.other);
        LinearLayout list = findViewById(R.id.listObjects);
        // Clears old rows first, so repeated calls never duplicate them.
        list.removeAllViews();
        ObjectSelectCallback callback = new ObjectSelectCallback(this);
        for (DetectObjectModel obj : objects) {
            // Matches the object's type string against the enum name. An object typed "person"
            // appears only under ObjectType.person, and a string matching neither name appears in
            // no tab.
            if (!obj.getType().equals(type.name())) continue;
            CheckBox row = new CheckBox(getContext());
            // Numbers rows within this tab only: the third matching object reads as number 3,
            // whatever its position in objects.
            row.setText(getContext().getString(R.string.detected_object_row, type.name(), list.getChildCount() + 1));
            // The checked state is set before the listener is attached, so this initial setChecked
            // does not report a toggle.
            row.setChecked(selectedIds.contains(obj.getMaskId()));
            row.setOnCheckedChangeListener((button, checked) -> callback.invoke(obj.getMaskId(), checked));
            list.addView(row);
        }
    }
}
