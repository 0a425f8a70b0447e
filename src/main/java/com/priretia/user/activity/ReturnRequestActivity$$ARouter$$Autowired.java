/*
 * Copies the route extras from a ReturnRequestActivity's intent into its fields. "tid" is read as
 * a string, and "type" is read as an int that keeps the field's current value when the extra is
 * absent.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReturnRequestActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReturnRequestActivity substitute = (ReturnRequestActivity)target;
    substitute.tid = substitute.getIntent().getStringExtra("tid");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
