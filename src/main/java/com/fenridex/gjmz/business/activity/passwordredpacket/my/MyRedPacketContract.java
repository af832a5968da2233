/*
 * Pairs the presenter and view for the my-red-packet screen: the presenter, also a DataLoader,
 * fetches the records, and the view receives the list, an empty state, loading changes or one of
 * three kinds of error.
 */
package com.fenridex.gjmz.business.activity.passwordredpacket.my;

import com.fenridex.gjmz.bean.PswRedPacket;
import com.fenridex.gjmz.business.DataLoader;

import java.util.List;

public interface MyRedPacketContract {
    interface MyRedPacketPresenter extends DataLoader {
        public void loadRedPackets();
    }

    interface MyRedPacketView {
        public void showError(String message);

        public void showRedPackets(List<PswRedPacket> redPackets);

        public void showLoading(boolean loading);

        public void showParamError();

        public void showEmpty();

        public void showConnectionError();
    }
}
