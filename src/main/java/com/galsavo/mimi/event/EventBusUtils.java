/*
 * Bridges the global EventBus to a single callback. A screen creates an instance with its
 * EventBusSubscriber and registers it. Every MessageEvent or MessageStickyEvent posted through the
 * static post or postSticky then reaches that callback on the main thread as a flag and a payload.
 * Each registered instance receives every posted event, so subscribers must filter by flag.
 */
package com.galsavo.mimi.event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusUtils {
    private EventBusSubscriber mSubscriber;

    public EventBusUtils(EventBusSubscriber subscriber){
        this.mSubscriber = subscriber;
    }

    /**
     * 注册，建议在onStart中
     */
    public void register(){
        // EventBus throws if the same subscriber is registered twice, so this guard makes repeated
        // register calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 注销，建议在onStop中
     */
    public void unRegister(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 发送消息
     * @param flag 消息标识
     * @param data 消息数据
     */
    public static<T> void post(int flag, T data){
        MessageEvent<T> event = new MessageEvent<>();
        event.flag = flag;
        // Null data leaves the field at its default, so subscribers receive null.
        if (data != null){
            event.data = data;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 发送粘性消息
     * @param flag 消息标识
     * @param data 消息数据
     */
    public static<T> void postSticky(int flag, T data){
        MessageStickyEvent<T> event = new MessageStickyEvent<>();
        event.flag = flag;
        if (data != null){
            event.data = data;
        }
        // EventBus keeps one sticky event per event class. A later postSticky therefore replaces
        // the earlier one whatever its flag, and the kept event is delivered to onSubscribeSticky
        // when a subscriber registers.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 清除所有粘性消息
     */
    public static void clear(){
        // Removes every sticky event, including those posted by other screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 接收消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(MessageEvent event) {
        mSubscriber.onSubscriber(event.flag, event.data);
    }

    /**
     * 接收粘性消息
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSubscribeSticky(MessageStickyEvent event) {
        mSubscriber.onSubscriber(event.flag, event.data);
    }

    public interface EventBusSubscriber{
        void onSubscriber(int flag, Object data);
    }
}
