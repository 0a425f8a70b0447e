/*
 * ARouter's injector for AddressModifyActivity: inject casts the target and copies the
 * "deliveryAddressId" string extra from its launching Intent into the activity's deliveryAddressId
 * field.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressModifyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressModifyActivity substitute = (AddressModifyActivity)target;
    substitute.deliveryAddressId = substitute.getIntent().getStringExtra("deliveryAddressId");
  }
}
