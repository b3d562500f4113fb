/*
 * Maps layout resource ids and layout tag strings to the binding classes of five item layouts, and
 * maps binding-variable ids back to their names. getLayoutId turns a tag string into a layout id,
 * and getDataBinder turns that id plus an inflated view into a binding by calling the matching
 * class's static bind method. Unknown tags give 0, and unknown ids give null.
 */
package android.databinding;

import android.view.View;

import com.zentera.womaiwopai.databinding.ActivityGoodsDetailCollectionItemBinding;
import com.zentera.womaiwopai.databinding.ActivityGoodsDetailPromiseItemBinding;
import com.zentera.womaiwopai.databinding.ActivityGoodsDetailQuestionItemBinding;
import com.zentera.womaiwopai.databinding.ActivityGoodsDetailRecomendItemBinding;
import com.zentera.womaiwopai.databinding.FragmentFootChildItemBinding;

class DataBinderMapper {

    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Chooses the binding by layout id and passes the view and component to that class's bind; any
     * id outside the five listed cases skips every branch and returns null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        ViewDataBinding result = null;
        switch (layoutId) {
            case com.zentera.womaiwopai.R.layout.activity_goods_detail_collection_item:
                result = ActivityGoodsDetailCollectionItemBinding.bind(view, bindingComponent);
                break;
            case com.zentera.womaiwopai.R.layout.activity_goods_detail_promise_item:
                result = ActivityGoodsDetailPromiseItemBinding.bind(view, bindingComponent);
                break;
            case com.zentera.womaiwopai.R.layout.activity_goods_detail_question_item:
                result = ActivityGoodsDetailQuestionItemBinding.bind(view, bindingComponent);
                break;
            case com.zentera.womaiwopai.R.layout.activity_goods_detail_recomend_item:
                result = ActivityGoodsDetailRecomendItemBinding.bind(view, bindingComponent);
                break;
            case com.zentera.womaiwopai.R.layout.fragment_foot_child_item:
                result = FragmentFootChildItemBinding.bind(view, bindingComponent);
                break;
        }
        return result;
    }

    /**
     * The overload for several root views always returns null, so none of these layouts can be
     * bound from a view array through this mapper.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
                                  int layoutId) {
        return null;
    }

    /**
     * A null tag gives 0 at once. Otherwise the switch on hashCode narrows to one candidate, and
     * equals confirms it, because two different strings can share a hash. For example,
     * "layout/fragment_foot_child_item_0" returns R.layout.fragment_foot_child_item.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch (code) {
            case -1193278357: {
                if (tag.equals("layout/activity_goods_detail_collection_item_0")) {
                    return com.zentera.womaiwopai.R.layout.activity_goods_detail_collection_item;
                }
                break;
            }
            case 1525975490: {
                if (tag.equals("layout/activity_goods_detail_promise_item_0")) {
                    return com.zentera.womaiwopai.R.layout.activity_goods_detail_promise_item;
                }
                break;
            }
            case 2029823907: {
                if (tag.equals("layout/activity_goods_detail_question_item_0")) {
                    return com.zentera.womaiwopai.R.layout.activity_goods_detail_question_item;
                }
                break;
            }
            case 850918908: {
                if (tag.equals("layout/activity_goods_detail_recomend_item_0")) {
                    return com.zentera.womaiwopai.R.layout.activity_goods_detail_recomend_item;
                }
                break;
            }
            case 655041678: {
                if (tag.equals("layout/fragment_foot_child_item_0")) {
                    return com.zentera.womaiwopai.R.layout.fragment_foot_child_item;
                }
                break;
            }
        }
        // 0 is the "no layout" result for a tag whose hash or text matches none of the cases.
        return 0;
    }

    /**
     * Ids outside 0..sKeys.length-1 return null instead of throwing; for example, id 1 gives
     * "click" and id 3 gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * sKeys is indexed by variable id, so its order must stay in step with the BR constants:
     * _all=0, click=1, mBean=2.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "click",
                "mBean"};
    }
}
