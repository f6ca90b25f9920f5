/*
 * Resolves data binding objects for the app's layouts. A layout resource id is first turned into a
 * small local code through INTERNAL_LAYOUT_ID_LOOKUP, and that code selects a switch case that
 * checks the root view's tag and constructs the matching binding class. The reverse direction,
 * from a tag string back to a resource id, goes through InnerLayoutIdLookup, and InnerBrLookup
 * turns numeric bindable-property ids into their names. All three tables are filled once in static
 * initializers and are only read afterwards, so no lookup keeps state between calls. Layouts and
 * ids missing from the tables yield null or 0 rather than an exception, and collectDependencies
 * names one further mapper for the runtime.
 */
package com.velrifen.helper;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.databinding.ActivityMainBindingImpl;
import com.velrifen.helper.databinding.ActivityNewHierarchyBindingImpl;
import com.velrifen.helper.databinding.DialogFragmentSecureContentPromptBindingImpl;
import com.velrifen.helper.databinding.DialogLanguageSelectionBindingImpl;
import com.velrifen.helper.databinding.DialogSearchBindingImpl;
import com.velrifen.helper.databinding.FragmentContentCategoryListBindingImpl;
import com.velrifen.helper.databinding.FragmentContentFileListBindingImpl;
import com.velrifen.helper.databinding.FragmentHierarchyContainerBindingImpl;
import com.velrifen.helper.databinding.FragmentHierarchyListBindingImpl;
import com.velrifen.helper.databinding.FragmentMyFilesBindingImpl;
import com.velrifen.helper.databinding.FragmentProductContainerFragmentBindingImpl;
import com.velrifen.helper.databinding.FragmentSlidableHierarchyBindingImpl;
import com.velrifen.helper.databinding.FragmentSlidableProductBindingImpl;
import com.velrifen.helper.databinding.IncludeMyFilesAppTrendingBindingImpl;
import com.velrifen.helper.databinding.IncludeMyFilesBookmarksBindingImpl;
import com.velrifen.helper.databinding.IncludeMyFilesLastAccessedBindingImpl;
import com.velrifen.helper.databinding.IncludeMyFilesPersonalFilesBindingImpl;
import com.velrifen.helper.databinding.IncludeMyFilesUserTrendingBindingImpl;
import com.velrifen.helper.databinding.IncludeSsdialogSyncBindingImpl;
import com.velrifen.helper.databinding.VelrifenDialogBindingImpl;
import com.velrifen.helper.databinding.TagHolderBindingImpl;
import com.velrifen.helper.databinding.ViewContentItemBindingImpl;
import com.velrifen.helper.databinding.ViewFilteringEnabledBindingImpl;
import com.velrifen.helper.databinding.ViewLanguageItemBindingImpl;
import com.velrifen.helper.databinding.ViewLanguageItemSingleChoiceBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesBookmarkItemBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesContentCollapsedBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesContentExpandedBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesLastAccessedItemBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesNavContentBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesSectionContentBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesTrendingItemBindingImpl;
import com.velrifen.helper.databinding.ViewMyFilesWelcomeBindingImpl;
import com.velrifen.helper.databinding.ViewMyPersonalFilesItemBindingImpl;
import com.velrifen.helper.databinding.ViewSlidableHierarchyItemBindingImpl;
import com.velrifen.helper.databinding.ViewSlidableProductContentCategoryItemBindingImpl;
import com.velrifen.helper.databinding.ViewSlidableProductContentFileItemBindingImpl;
import com.velrifen.helper.databinding.ViewStorySmartsOverlayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the layouts of this package; each lookup method answers only for entries in its own
 * tables and reports anything else as null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes run from 1 to 38 without gaps. Code 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as an unknown
   * layout. Adding a layout takes four matching edits: a new unused code here, a put in the static
   * block below, a case in the getDataBinder switch, and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYNEWHIERARCHY = 2;

  private static final int LAYOUT_DIALOGFRAGMENTSECURECONTENTPROMPT = 3;

  private static final int LAYOUT_DIALOGLANGUAGESELECTION = 4;

  private static final int LAYOUT_DIALOGSEARCH = 5;

  private static final int LAYOUT_FRAGMENTCONTENTCATEGORYLIST = 6;

  private static final int LAYOUT_FRAGMENTCONTENTFILELIST = 7;

  private static final int LAYOUT_FRAGMENTHIERARCHYCONTAINER = 8;

  private static final int LAYOUT_FRAGMENTHIERARCHYLIST = 9;

  private static final int LAYOUT_FRAGMENTMYFILES = 10;

  private static final int LAYOUT_FRAGMENTPRODUCTCONTAINERFRAGMENT = 11;

  private static final int LAYOUT_FRAGMENTSLIDABLEHIERARCHY = 12;

  private static final int LAYOUT_FRAGMENTSLIDABLEPRODUCT = 13;

  private static final int LAYOUT_INCLUDEMYFILESAPPTRENDING = 14;

  private static final int LAYOUT_INCLUDEMYFILESBOOKMARKS = 15;

  private static final int LAYOUT_INCLUDEMYFILESLASTACCESSED = 16;

  private static final int LAYOUT_INCLUDEMYFILESPERSONALFILES = 17;

  private static final int LAYOUT_INCLUDEMYFILESUSERTRENDING = 18;

  private static final int LAYOUT_INCLUDESSDIALOGSYNC = 19;

  /**
   * This code is tied to R.layout.velrifen_dialog in the table below and selects
   * VelrifenDialogBindingImpl in the switch; only its value matters at runtime, and that value
   * must stay distinct from every other code.
   */
  private static final int LAYOUT_STORYSLABDIALOG = 20;

  private static final int LAYOUT_TAGHOLDER = 21;

  private static final int LAYOUT_VIEWCONTENTITEM = 22;

  private static final int LAYOUT_VIEWFILTERINGENABLED = 23;

  private static final int LAYOUT_VIEWLANGUAGEITEM = 24;

  private static final int LAYOUT_VIEWLANGUAGEITEMSINGLECHOICE = 25;

  private static final int LAYOUT_VIEWMYFILESBOOKMARKITEM = 26;

  private static final int LAYOUT_VIEWMYFILESCONTENTCOLLAPSED = 27;

  private static final int LAYOUT_VIEWMYFILESCONTENTEXPANDED = 28;

  private static final int LAYOUT_VIEWMYFILESLASTACCESSEDITEM = 29;

  private static final int LAYOUT_VIEWMYFILESNAVCONTENT = 30;

  private static final int LAYOUT_VIEWMYFILESSECTIONCONTENT = 31;

  private static final int LAYOUT_VIEWMYFILESTRENDINGITEM = 32;

  private static final int LAYOUT_VIEWMYFILESWELCOME = 33;

  private static final int LAYOUT_VIEWMYPERSONALFILESITEM = 34;

  private static final int LAYOUT_VIEWSLIDABLEHIERARCHYITEM = 35;

  private static final int LAYOUT_VIEWSLIDABLEPRODUCTCONTENTCATEGORYITEM = 36;

  private static final int LAYOUT_VIEWSLIDABLEPRODUCTCONTENTFILEITEM = 37;

  /**
   * Highest code in use; it equals the capacity of 38 given to the lookup table below.
   */
  private static final int LAYOUT_VIEWSTORYSMARTSOVERLAY = 38;

  /**
   * Android resource ids are large and scattered, so this table maps them to the dense codes above
   * and lets getDataBinder switch on small constants. Its capacity of 38 equals the number of
   * entries put into it, so it should hold them all without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each resource id is put once. A second put with the same id would quietly replace the
    // earlier code, and a layout left out here makes getDataBinder return null for it even if its
    // switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_hierarchy, LAYOUT_ACTIVITYNEWHIERARCHY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_secure_content_prompt, LAYOUT_DIALOGFRAGMENTSECURECONTENTPROMPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_language_selection, LAYOUT_DIALOGLANGUAGESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_search, LAYOUT_DIALOGSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_content_category_list, LAYOUT_FRAGMENTCONTENTCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_content_file_list, LAYOUT_FRAGMENTCONTENTFILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hierarchy_container, LAYOUT_FRAGMENTHIERARCHYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hierarchy_list, LAYOUT_FRAGMENTHIERARCHYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_files, LAYOUT_FRAGMENTMYFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_container_fragment, LAYOUT_FRAGMENTPRODUCTCONTAINERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_slidable_hierarchy, LAYOUT_FRAGMENTSLIDABLEHIERARCHY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_slidable_product, LAYOUT_FRAGMENTSLIDABLEPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_my_files_app_trending, LAYOUT_INCLUDEMYFILESAPPTRENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_my_files_bookmarks, LAYOUT_INCLUDEMYFILESBOOKMARKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_my_files_last_accessed, LAYOUT_INCLUDEMYFILESLASTACCESSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_my_files_personal_files, LAYOUT_INCLUDEMYFILESPERSONALFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_my_files_user_trending, LAYOUT_INCLUDEMYFILESUSERTRENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_ssdialog_sync, LAYOUT_INCLUDESSDIALOGSYNC);
    // velrifen_dialog is paired with LAYOUT_STORYSLABDIALOG; the case for that code expects the
    // tag layout/velrifen_dialog_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.velrifen_dialog, LAYOUT_STORYSLABDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_holder, LAYOUT_TAGHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_content_item, LAYOUT_VIEWCONTENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filtering_enabled, LAYOUT_VIEWFILTERINGENABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_language_item, LAYOUT_VIEWLANGUAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_language_item_single_choice, LAYOUT_VIEWLANGUAGEITEMSINGLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_bookmark_item, LAYOUT_VIEWMYFILESBOOKMARKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_content_collapsed, LAYOUT_VIEWMYFILESCONTENTCOLLAPSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_content_expanded, LAYOUT_VIEWMYFILESCONTENTEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_last_accessed_item, LAYOUT_VIEWMYFILESLASTACCESSEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_nav_content, LAYOUT_VIEWMYFILESNAVCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_section_content, LAYOUT_VIEWMYFILESSECTIONCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_trending_item, LAYOUT_VIEWMYFILESTRENDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_files_welcome, LAYOUT_VIEWMYFILESWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_personal_files_item, LAYOUT_VIEWMYPERSONALFILESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_slidable_hierarchy_item, LAYOUT_VIEWSLIDABLEHIERARCHYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_slidable_product_content_category_item, LAYOUT_VIEWSLIDABLEPRODUCTCONTENTCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_slidable_product_content_file_item, LAYOUT_VIEWSLIDABLEPRODUCTCONTENTFILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_story_smarts_overlay, LAYOUT_VIEWSTORYSMARTSOVERLAY);
  }

  /**
   * Builds the binding for a layout with a single root view. The resource id becomes a local code.
   * For a known layout the root must carry a tag, and that tag must equal the layout's own string
   * with the _0 suffix, or an exception is thrown. For example, R.layout.dialog_search maps to 5,
   * case LAYOUT_DIALOGSEARCH compares the tag with layout/dialog_search_0, and on a match returns
   * a new DialogSearchBindingImpl built from component and view. An unknown id skips all of this
   * and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get yields 0 for an id that was never put, which is why no layout code uses 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once, before the switch. A known layout whose root has no tag therefore
      // fails here with one shared message, not with a per-layout message.
      final Object tag = view.getTag();
      if(tag == null) {
        // For a known layout, an untagged root is a hard error rather than a miss: the caller gets
        // a RuntimeException, not null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so control cannot fall through into
      // another case. Each code from 1 to 38 has a case here, so after a nonzero lookup the switch
      // always returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // equals is called on the literal, so the comparison works for any tag object. A tag
          // that is not a String, or a String belonging to another layout or another numbered
          // variant, does not match.
          if ("layout/activity_main_0".equals(tag)) {
            // A new binding object is built on each call; this mapper keeps no cache of bindings.
            return new ActivityMainBindingImpl(component, view);
          }
          // The message includes the received tag. When a view inflated from a different layout is
          // passed with this layout's id, the message shows which tag it actually carried.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWHIERARCHY: {
          if ("layout/activity_new_hierarchy_0".equals(tag)) {
            return new ActivityNewHierarchyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_hierarchy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTSECURECONTENTPROMPT: {
          if ("layout/dialog_fragment_secure_content_prompt_0".equals(tag)) {
            return new DialogFragmentSecureContentPromptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_secure_content_prompt is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLANGUAGESELECTION: {
          if ("layout/dialog_language_selection_0".equals(tag)) {
            return new DialogLanguageSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_language_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSEARCH: {
          if ("layout/dialog_search_0".equals(tag)) {
            return new DialogSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTCATEGORYLIST: {
          if ("layout/fragment_content_category_list_0".equals(tag)) {
            return new FragmentContentCategoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_category_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTENTFILELIST: {
          if ("layout/fragment_content_file_list_0".equals(tag)) {
            return new FragmentContentFileListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_content_file_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHIERARCHYCONTAINER: {
          if ("layout/fragment_hierarchy_container_0".equals(tag)) {
            return new FragmentHierarchyContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hierarchy_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHIERARCHYLIST: {
          if ("layout/fragment_hierarchy_list_0".equals(tag)) {
            return new FragmentHierarchyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hierarchy_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYFILES: {
          if ("layout/fragment_my_files_0".equals(tag)) {
            return new FragmentMyFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_files is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTCONTAINERFRAGMENT: {
          if ("layout/fragment_product_container_fragment_0".equals(tag)) {
            return new FragmentProductContainerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_container_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLIDABLEHIERARCHY: {
          if ("layout/fragment_slidable_hierarchy_0".equals(tag)) {
            return new FragmentSlidableHierarchyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_slidable_hierarchy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLIDABLEPRODUCT: {
          if ("layout/fragment_slidable_product_0".equals(tag)) {
            return new FragmentSlidableProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_slidable_product is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMYFILESAPPTRENDING: {
          if ("layout/include_my_files_app_trending_0".equals(tag)) {
            return new IncludeMyFilesAppTrendingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_my_files_app_trending is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMYFILESBOOKMARKS: {
          if ("layout/include_my_files_bookmarks_0".equals(tag)) {
            return new IncludeMyFilesBookmarksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_my_files_bookmarks is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMYFILESLASTACCESSED: {
          if ("layout/include_my_files_last_accessed_0".equals(tag)) {
            return new IncludeMyFilesLastAccessedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_my_files_last_accessed is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMYFILESPERSONALFILES: {
          if ("layout/include_my_files_personal_files_0".equals(tag)) {
            return new IncludeMyFilesPersonalFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_my_files_personal_files is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMYFILESUSERTRENDING: {
          if ("layout/include_my_files_user_trending_0".equals(tag)) {
            return new IncludeMyFilesUserTrendingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_my_files_user_trending is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESSDIALOGSYNC: {
          if ("layout/include_ssdialog_sync_0".equals(tag)) {
            return new IncludeSsdialogSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_ssdialog_sync is invalid. Received: " + tag);
        }
        // The case for velrifen_dialog; its tag string and binding class follow the resource name,
        // and the constant only supplies the code 20.
        case  LAYOUT_STORYSLABDIALOG: {
          if ("layout/velrifen_dialog_0".equals(tag)) {
            return new VelrifenDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for velrifen_dialog is invalid. Received: " + tag);
        }
        // The pattern is the same for every layout: one exact tag string, one binding class, and
        // an exception for any other tag.
        case  LAYOUT_TAGHOLDER: {
          if ("layout/tag_holder_0".equals(tag)) {
            return new TagHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTENTITEM: {
          if ("layout/view_content_item_0".equals(tag)) {
            return new ViewContentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_content_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERINGENABLED: {
          if ("layout/view_filtering_enabled_0".equals(tag)) {
            return new ViewFilteringEnabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filtering_enabled is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLANGUAGEITEM: {
          if ("layout/view_language_item_0".equals(tag)) {
            return new ViewLanguageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_language_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLANGUAGEITEMSINGLECHOICE: {
          if ("layout/view_language_item_single_choice_0".equals(tag)) {
            return new ViewLanguageItemSingleChoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_language_item_single_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESBOOKMARKITEM: {
          if ("layout/view_my_files_bookmark_item_0".equals(tag)) {
            return new ViewMyFilesBookmarkItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_bookmark_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESCONTENTCOLLAPSED: {
          if ("layout/view_my_files_content_collapsed_0".equals(tag)) {
            return new ViewMyFilesContentCollapsedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_content_collapsed is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESCONTENTEXPANDED: {
          if ("layout/view_my_files_content_expanded_0".equals(tag)) {
            return new ViewMyFilesContentExpandedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_content_expanded is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESLASTACCESSEDITEM: {
          if ("layout/view_my_files_last_accessed_item_0".equals(tag)) {
            return new ViewMyFilesLastAccessedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_last_accessed_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESNAVCONTENT: {
          if ("layout/view_my_files_nav_content_0".equals(tag)) {
            return new ViewMyFilesNavContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_nav_content is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESSECTIONCONTENT: {
          if ("layout/view_my_files_section_content_0".equals(tag)) {
            return new ViewMyFilesSectionContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_section_content is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESTRENDINGITEM: {
          if ("layout/view_my_files_trending_item_0".equals(tag)) {
            return new ViewMyFilesTrendingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_trending_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYFILESWELCOME: {
          if ("layout/view_my_files_welcome_0".equals(tag)) {
            return new ViewMyFilesWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_files_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYPERSONALFILESITEM: {
          if ("layout/view_my_personal_files_item_0".equals(tag)) {
            return new ViewMyPersonalFilesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_my_personal_files_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDABLEHIERARCHYITEM: {
          if ("layout/view_slidable_hierarchy_item_0".equals(tag)) {
            return new ViewSlidableHierarchyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_slidable_hierarchy_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDABLEPRODUCTCONTENTCATEGORYITEM: {
          if ("layout/view_slidable_product_content_category_item_0".equals(tag)) {
            return new ViewSlidableProductContentCategoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_slidable_product_content_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDABLEPRODUCTCONTENTFILEITEM: {
          if ("layout/view_slidable_product_content_file_item_0".equals(tag)) {
            return new ViewSlidableProductContentFileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_slidable_product_content_file_item is invalid. Received: " + tag);
        }
        // Last case, code 38. A new layout needs its own case with an unused code; a code that has
        // a table entry but no case would fall out of the switch and return null.
        case  LAYOUT_VIEWSTORYSMARTSOVERLAY: {
          if ("layout/view_story_smarts_overlay_0".equals(tag)) {
            return new ViewStorySmartsOverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_story_smarts_overlay is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP; null tells the caller
    // this mapper has no binding for that layout.
    return null;
  }

  /**
   * Variant for layouts inflated into several root views. A null or empty array returns null
   * before any lookup. For a known layout only the first view's tag is checked, and a missing tag
   * throws. In every other case the method returns null, because it has no per-layout cases.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This test runs before views[0] is read, which would otherwise throw on a null or empty
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id-to-code translation as the single-view method; 0 again means a layout this mapper
    // does not list.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root is inspected; the tags of the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a known layout whose first root has no tag is treated as
        // an error, not as a miss.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for unknown layouts, and also for known ones once the tag check has passed.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a resource id. A null tag returns 0 before the map is
   * touched, and an unknown tag also returns 0 because the map yields null. For example,
   * layout/fragment_my_files_0 gives R.layout.fragment_my_files, which INTERNAL_LAYOUT_ID_LOOKUP
   * then maps to code 10.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing; returning tmpVal directly as an int when it is null
    // would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable-property id into its name through InnerBrLookup. Ids 0 to 11 are known; for
   * example, 5 gives clickListener. Any other id returns null, since SparseArray.get yields null
   * for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists exactly one dependency, a new instance of the mapper from the data binding base adapters
   * library. A fresh list with capacity 1 is built on every call, so callers may keep or change it
   * without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written with its fully qualified name because its simple name is the same as this class's
    // name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the property-name table. As a nested static class it is initialised on its first
   * use, which is the read of sKeys in convertBrIdToString, so the table is not built until a name
   * is first asked for.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 12 equals the number of entries, which have consecutive ids 0 through 11.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Id 0 is _all, the data binding entry that stands for every property at once. The remaining
      // names follow in alphabetical order, each with the next id.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "backgroundImage");
      sKeys.put(3, "checkListener");
      sKeys.put(4, "checked");
      sKeys.put(5, "clickListener");
      sKeys.put(6, "emptyText");
      sKeys.put(7, "image");
      sKeys.put(8, "isVisible");
      sKeys.put(9, "language");
      sKeys.put(10, "presenter");
      sKeys.put(11, "visible");
    }
  }

  /**
   * Holder for the tag-to-resource table used by getLayoutId. Like InnerBrLookup, it is
   * initialised the first time its map is read.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap keyed by the full tag string, with a capacity hint of 38 that equals the number of
     * entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Each key here equals the string that the matching switch case in getDataBinder compares
      // against, so a tag accepted there is also resolved here. Changing a layout's tag means
      // changing both places, or getLayoutId and getDataBinder will disagree.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_new_hierarchy_0", R.layout.activity_new_hierarchy);
      sKeys.put("layout/dialog_fragment_secure_content_prompt_0", R.layout.dialog_fragment_secure_content_prompt);
      sKeys.put("layout/dialog_language_selection_0", R.layout.dialog_language_selection);
      sKeys.put("layout/dialog_search_0", R.layout.dialog_search);
      sKeys.put("layout/fragment_content_category_list_0", R.layout.fragment_content_category_list);
      sKeys.put("layout/fragment_content_file_list_0", R.layout.fragment_content_file_list);
      sKeys.put("layout/fragment_hierarchy_container_0", R.layout.fragment_hierarchy_container);
      sKeys.put("layout/fragment_hierarchy_list_0", R.layout.fragment_hierarchy_list);
      sKeys.put("layout/fragment_my_files_0", R.layout.fragment_my_files);
      sKeys.put("layout/fragment_product_container_fragment_0", R.layout.fragment_product_container_fragment);
      sKeys.put("layout/fragment_slidable_hierarchy_0", R.layout.fragment_slidable_hierarchy);
      sKeys.put("layout/fragment_slidable_product_0", R.layout.fragment_slidable_product);
      sKeys.put("layout/include_my_files_app_trending_0", R.layout.include_my_files_app_trending);
      sKeys.put("layout/include_my_files_bookmarks_0", R.layout.include_my_files_bookmarks);
      sKeys.put("layout/include_my_files_last_accessed_0", R.layout.include_my_files_last_accessed);
      sKeys.put("layout/include_my_files_personal_files_0", R.layout.include_my_files_personal_files);
      sKeys.put("layout/include_my_files_user_trending_0", R.layout.include_my_files_user_trending);
      sKeys.put("layout/include_ssdialog_sync_0", R.layout.include_ssdialog_sync);
      // velrifen_dialog is linked to LAYOUT_STORYSLABDIALOG only through its resource id, which
      // INTERNAL_LAYOUT_ID_LOOKUP maps to code 20.
      sKeys.put("layout/velrifen_dialog_0", R.layout.velrifen_dialog);
      sKeys.put("layout/tag_holder_0", R.layout.tag_holder);
      sKeys.put("layout/view_content_item_0", R.layout.view_content_item);
      sKeys.put("layout/view_filtering_enabled_0", R.layout.view_filtering_enabled);
      sKeys.put("layout/view_language_item_0", R.layout.view_language_item);
      sKeys.put("layout/view_language_item_single_choice_0", R.layout.view_language_item_single_choice);
      sKeys.put("layout/view_my_files_bookmark_item_0", R.layout.view_my_files_bookmark_item);
      sKeys.put("layout/view_my_files_content_collapsed_0", R.layout.view_my_files_content_collapsed);
      sKeys.put("layout/view_my_files_content_expanded_0", R.layout.view_my_files_content_expanded);
      sKeys.put("layout/view_my_files_last_accessed_item_0", R.layout.view_my_files_last_accessed_item);
      sKeys.put("layout/view_my_files_nav_content_0", R.layout.view_my_files_nav_content);
      sKeys.put("layout/view_my_files_section_content_0", R.layout.view_my_files_section_content);
      sKeys.put("layout/view_my_files_trending_item_0", R.layout.view_my_files_trending_item);
      sKeys.put("layout/view_my_files_welcome_0", R.layout.view_my_files_welcome);
      sKeys.put("layout/view_my_personal_files_item_0", R.layout.view_my_personal_files_item);
      sKeys.put("layout/view_slidable_hierarchy_item_0", R.layout.view_slidable_hierarchy_item);
      sKeys.put("layout/view_slidable_product_content_category_item_0", R.layout.view_slidable_product_content_category_item);
      sKeys.put("layout/view_slidable_product_content_file_item_0", R.layout.view_slidable_product_content_file_item);
      sKeys.put("layout/view_story_smarts_overlay_0", R.layout.view_story_smarts_overlay);
    }
  }
}
