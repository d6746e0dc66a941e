/*
 * Empty base class that declares no fields, constructors or methods.
 */
package com.altetra.insureinfo.presenter;

public class BasePresenter {
}
