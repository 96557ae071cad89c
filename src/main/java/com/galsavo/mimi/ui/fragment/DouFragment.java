/*
 * Plays a vertical, page-snapping feed of videos from a fixed list of four addresses, each item
 * holding a JzvdStd player and a title. initData fills the list, attaches a PagerSnapHelper and a
 * vertical LinearLayoutManager, and sets the inner adapter. A scroll listener then starts the
 * player of whichever item snaps into place. The listener and the adapter's binding share
 * currentPosition, so only the snapped item starts. newInstance passes construction through
 * LogAspect, and newInstanceBody builds the fragment.
 */
package com.galsavo.mimi.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JzvdStd;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.aop.LogAspect;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.app.AppFragment;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description 视频
 */
public class DouFragment extends AppFragment<AppActivity> {

    private static Annotation logAnnotation;
    /**
     * Static description of newInstance's execution, built once in the static initializer and used
     * to make each call's join point.
     */
    private static JoinPoint.StaticPart newInstancePart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DouFragment.java", DouFragment.class);
        newInstancePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "newInstance", "com.galsavo.mimi.ui.fragment.DouFragment", "", "", "",
                        "com.galsavo.mimi.ui.fragment.DouFragment"), 37);
    }

    /**
     * Runs the creation through LogAspect with this method's @Log annotation.
     */
    @Log
    public static DouFragment newInstance() {
        try {
            JoinPoint point = Factory.makeJP(newInstancePart, null, null);
            LogAspect aspect = LogAspect.aspectOf();
            // The closure carries the join point, and its run method calls newInstanceBody to
            // create the fragment.
            ProceedingJoinPoint closure = new DouFragmentNewInstanceClosure(new Object[]{point}).linkClosureAndJoinPoint(65536);
            Annotation annotation = logAnnotation;
            if (annotation == null) {
                annotation = DouFragment.class.getDeclaredMethod("newInstance").getAnnotation(Log.class);
                logAnnotation = annotation;
            }
            // The aspect's return value is cast to DouFragment, so the caller gets whatever
            // aroundJoinPoint hands back.
            return (DouFragment) aspect.aroundJoinPoint(closure, (Log) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The plain construction that the closure runs; the join point argument is not used.
     */
    static final DouFragment newInstanceBody(JoinPoint point) {
        return new DouFragment();
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private RecyclerView rvFragmentDou;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private List<String> urlList;
    /**
     * Adapter position of the snapped item. It starts at 0, so the first item plays when it is
     * first bound.
     */
    private int currentPosition;
    private ListVideoAdapter videoAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dou;
    }

    @Override
    protected void initView() {
        rvFragmentDou = findViewById(R.id.rv_fragment_dou);
    }

    @Override
    protected void initData() {
        urlList = new ArrayList<>();

        urlList.add("https://v-cdn.zjol.com.cn/280443.mp4");
        urlList.add("https://v-cdn.zjol.com.cn/276982.mp4");
        urlList.add("https://v-cdn.zjol.com.cn/276984.mp4");
        urlList.add("https://v-cdn.zjol.com.cn/276985.mp4");

        // The snap helper makes each fling settle on a single item, which is the view findSnapView
        // reports later.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvFragmentDou);

        videoAdapter = new ListVideoAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvFragmentDou.setLayoutManager(layoutManager);
        rvFragmentDou.setAdapter(videoAdapter);
        videoAdapter.setData(urlList);

        rvFragmentDou.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so the check runs once the snap has settled
                // rather than on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(layoutManager);
                    int pos = recyclerView.getChildAdapterPosition(centerView);
                    // Example: swiping from item 0 to 1 gives pos 1, which differs from 0, so item
                    // 1's player starts and currentPosition becomes 1. A swipe that snaps back to
                    // item 0 starts nothing.
                    if (centerView != null && pos != currentPosition) {
                        ((JzvdStd) centerView.findViewById(R.id.mp_video)).startVideo();
                    }
                    currentPosition = pos;
                }
            }
        });

    }

    /**
     * An inner class rather than a static one, so bindings can read the fragment's
     * currentPosition.
     */
    class ListVideoAdapter extends AppAdapter<String> {

        public ListVideoAdapter(Context context) {
            super(context);
        }

        @Override
        public DouFragment.ListVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DouFragment.ListVideoAdapter.ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<String>.ViewHolder {
            public JzvdStd mp_video;
            public TextView tv_title;

            private ViewHolder() {
                super(R.layout.item_dou_video_list);
                mp_video = findViewById(R.id.mp_video);
                tv_title = findViewById(R.id.tv_title);
            }

            @Override
            public void onBindView(int position) {
                // Binding sets the source; playback starts only for the snapped item, other items
                // start when they are snapped into view.
                mp_video.setUp(getItem(position), "第" + position + "个视频");
                if (position == currentPosition) {
                    mp_video.startVideo();
                }
                tv_title.setText("第" + position + "个视频");
            }
        }
    }

}
