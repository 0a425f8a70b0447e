/*
 * Copies launch Intent extras into the matching fields of the OrderListActivity passed to inject,
 * so the activity reads its tag, title, ids, jump URL, source route and JSON parameters as plain
 * fields.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderListActivity substitute = (OrderListActivity)target;
    // The current field value is the default here, so a missing "tag" extra leaves tag unchanged,
    // while each string field below becomes null when its extra is absent.
    substitute.tag = substitute.getIntent().getIntExtra("tag", substitute.tag);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.goodsInfoId = substitute.getIntent().getStringExtra("goodsInfoId");
    substitute.storeId = substitute.getIntent().getStringExtra("storeId");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.jumpUrl = substitute.getIntent().getStringExtra("jumpUrl");
    substitute.fromRouterName = substitute.getIntent().getStringExtra("fromRouterName");
    substitute.paramsJson = substitute.getIntent().getStringExtra("paramsJson");
  }
}
