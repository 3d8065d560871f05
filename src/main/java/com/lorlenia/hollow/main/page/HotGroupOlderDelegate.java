/*
 * Pairs HotGroupOlderPresenter with HotGroupOlderUI through BasePresenter's type parameters.
 */
package com.lorlenia.hollow.main.page;

import com.lorlenia.hollow.base.activity.BasePresenter;

public class HotGroupOlderDelegate extends BasePresenter<HotGroupOlderPresenter, HotGroupOlderUI> {
}
