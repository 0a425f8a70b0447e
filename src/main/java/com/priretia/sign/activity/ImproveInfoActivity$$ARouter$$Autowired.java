/*
 * Copies the route's intent extras into ImproveInfoActivity's @Autowired fields when inject is
 * called with that activity; it must run before those fields are read. tag keeps its current value
 * when the extra is missing, while token, customerId and customerDetail become null.
 */
package com.priretia.sign.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priretia.base.bean.CustomerDetail;

public class ImproveInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImproveInfoActivity substitute = (ImproveInfoActivity)target;
    substitute.tag = substitute.getIntent().getIntExtra("tag", substitute.tag);
    substitute.token = substitute.getIntent().getStringExtra("token");
    substitute.customerId = substitute.getIntent().getStringExtra("customerId");
    // The extra must be a Serializable CustomerDetail under "customerDetail"; any other type fails
    // the cast.
    substitute.customerDetail = (CustomerDetail) substitute.getIntent().getSerializableExtra("customerDetail");
  }
}
