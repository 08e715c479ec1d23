/*
 * Defines a two-call Binder contract and the Stub/Proxy pair that carries it between processes. A
 * caller turns an IBinder into an IVSKAgent with asInterface, which returns the binder's own
 * object when it is in the same process and otherwise a Proxy. The Proxy writes each call into a
 * Parcel and sends it with transact. On the service side, onTransact reads the same layout back
 * and runs the abstract method on the Stub subclass. Both sides must agree on the transaction
 * codes and on the field order in every parcel.
 */
package com.amazon.alexa.vsk_app_agent_api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVSKAgent extends IInterface {
    public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest capabilities) throws RemoteException;
    public void sendCapabilityTestDirective() throws RemoteException;

    abstract class Stub extends Binder implements IVSKAgent {
        private static final String DESCRIPTOR = "com.amazon.alexa.vsk_app_agent_api.IVSKAgent";
        /**
         * These transaction codes are shared by Proxy.transact and Stub.onTransact, so renumbering
         * one side alone would route calls to the wrong method.
         */
        static final int TRANSACTION_addOrUpdateCapabilities = 1;
        static final int TRANSACTION_sendCapabilityTestDirective = 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object,
            // so callers in the same process skip parceling.
            this.attachInterface(this, "com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
        }

        public static IVSKAgent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
                // A null from queryLocalInterface means the binder lives in another process, so
                // calls are wrapped in a new Proxy.
                return (IVSKAgent)(iin != null && iin instanceof IVSKAgent ? (IVSKAgent)iin : new IVSKAgent.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch(code) {
                case 1:
                    data.enforceInterface("com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
                    AddOrUpdateCapabilitiesRequest _arg0;
                    // An int flag comes before the request: 0 means null was sent, and any other
                    // value means the request's fields follow and are read by its CREATOR.
                    if (0 != data.readInt()) {
                        _arg0 = (AddOrUpdateCapabilitiesRequest)AddOrUpdateCapabilitiesRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    _result = this.addOrUpdateCapabilities(_arg0);
                    // The no-exception marker goes first because Proxy calls readException before
                    // it reads the result, and the boolean travels as 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(_result?1:0);
                    return true;
                case 2:
                    data.enforceInterface("com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
                    this.sendCapabilityTestDirective();
                    reply.writeNoException();
                    return true;
                // For this code the Stub replies with its descriptor string and does not check the
                // interface token.
                case 1598968902:
                    reply.writeString("com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IVSKAgent {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.amazon.alexa.vsk_app_agent_api.IVSKAgent";
            }

            public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest capabilities) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    // This token is what enforceInterface checks on the receiving side before it
                    // reads any arguments.
                    _data.writeInterfaceToken("com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
                    if (capabilities != null) {
                        _data.writeInt(1);
                        capabilities.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // A flags value of 0 makes this a two-way call, so the reply parcel is filled
                    // before transact returns.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // readException rethrows any exception the service reported, before the result
                    // int is read.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    // Both parcels came from Parcel.obtain and are handed back even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void sendCapabilityTestDirective() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.amazon.alexa.vsk_app_agent_api.IVSKAgent");
                    this.mRemote.transact(2, _data, _reply, 0);
                    // This call has no return value, so the reply carries only the exception
                    // status.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
