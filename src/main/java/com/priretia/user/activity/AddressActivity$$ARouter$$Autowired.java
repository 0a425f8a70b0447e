package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills AddressActivity's routed parameter. inject casts the target to that activity and copies
 * the "fromRouterName" string extra from its intent into the field. The field is left null when no
 * such extra was sent.
 */
public class AddressActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressActivity substitute = (AddressActivity)target;
    substitute.fromRouterName = substitute.getIntent().getStringExtra("fromRouterName");
  }
}
