/*
 * Serves as many different one-argument functions in one class. The kind field chooses the body,
 * and captured supplies its receiver, cast to whatever type that body expects. Kinds 0–9 are
 * handled in the switch, and the rest in a chain inside default. A body returns either a computed
 * value or UnitValue.INSTANCE. Pairing a kind with a captured object of the wrong type fails with
 * a ClassCastException only when invoke runs, not at construction.
 */
package unnamed;

import androidx.camera.lifecycle.LifecycleCameraProvider$Companion;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContentState;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.SnapshotMutableDoubleStateImpl;
import androidx.compose.runtime.SnapshotMutableFloatStateImpl;
import androidx.compose.runtime.SnapshotMutableIntStateImpl;
import androidx.compose.runtime.SnapshotMutableLongStateImpl;
import androidx.compose.runtime.SnapshotMutableStateImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt;
import androidx.compose.ui.unit.Density;

import com.briravel.vpn.briravel.ui.main.MainViewModel;

import java.util.Map;

/**
 * Single-argument function whose body is chosen by {@code kind}, applied to the captured object.
 */
public final class SwitchLambda3 implements OneArgFunction {

    public final int kind;
    public final Object captured;

    /**
     * Always selects kind 10. The second argument is not stored.
     */
    public SwitchLambda3(ResumableTask continuation, TaskContext dispatchedContinuation2) {
        this.kind = 10;
        this.captured = continuation;
    }

    /**
     * The caller must pass a captured object of the type that kind's branch casts to.
     */
    public SwitchLambda3(Object captured, int kind) {
		this.kind = kind;
        this.captured = captured;
	}

	@Override
	public final Object invoke(Object arg) {
		switch (this.kind) {
			case 0: {
				Object it = arg;
				// Compared by identity, so a collection that contains itself prints "(this
				// Collection)" instead of recursing forever in its own string form.
				return it == (BaseCollection)this.captured ? "(this Collection)" : String.valueOf(it);
			}
			case 1: {
				Map.Entry entry = (Map.Entry) arg;
				BaseMap map = (BaseMap)this.captured;
				StringBuilder sb = new StringBuilder();
				Object key = entry.getKey();
				// Same guard for maps, applied to key and value separately. An entry k→map renders
				// as "k=(this Map)".
				sb.append(key == map ? "(this Map)" : String.valueOf(key));
				sb.append('=');
				Object value = entry.getValue();
				sb.append(value == map ? "(this Map)" : String.valueOf(value));
				return sb.toString();
			}
			case 2: {
				Object value = arg;
				return ComposerImpl.c(this.captured, value);
			}
			case 3: {
				Void value = (Void) arg;
				return LifecycleCameraProvider$Companion.a((CameraProviderRef)this.captured, value);
			}
			case 4: {
				Void it = (Void) arg;
				ResultHolder holder = (ResultHolder)this.captured;
				return holder.result;
			}
			case 5: {
				AppNavigator navigator = (AppNavigator)this.captured;
				RouteGraphBuilder builder = (RouteGraphBuilder) arg;
				// Registers six routes in this order, each with content RouteContent(navigator,
				// n): login 1, main 2, server_list 3, settings 4, split_tunnel 5, account 0. All
				// are created tracked (true).
				RouteBuilders.addRoute(builder, "login", ComposableLambdaKt.composableLambdaInstance(412512199, true, new RouteContent(navigator, 1)));
				RouteBuilders.addRoute(builder, "main", ComposableLambdaKt.composableLambdaInstance(404344510, true, new RouteContent(navigator, 2)));
				RouteBuilders.addRoute(builder, "server_list", ComposableLambdaKt.composableLambdaInstance(-163627713, true, new RouteContent(navigator, 3)));
				RouteBuilders.addRoute(builder, "settings", ComposableLambdaKt.composableLambdaInstance(-731599936, true, new RouteContent(navigator, 4)));
				RouteBuilders.addRoute(builder, "split_tunnel", ComposableLambdaKt.composableLambdaInstance(-1299572159, true, new RouteContent(navigator, 5)));
				RouteBuilders.addRoute(builder, "account", ComposableLambdaKt.composableLambdaInstance(-1867544382, true, new RouteContent(navigator, 0)));
				return UnitValue.INSTANCE;
			}
			default: {
				if (this.kind == 10) {
					{
						// The throwable is read but not used; the task is resumed with null
						// whatever it holds.
						Throwable ex = (Throwable) arg;
						ResumableTask task = (ResumableTask)this.captured;
						task.resume(null);
						return UnitValue.INSTANCE;
					}
				}
				// Kinds map as follows: 11 font variation, 12 generated-descriptor element, 13
				// polymorphic descriptor, 14 and 15 Recomposer, 16 factory, 17 class-descriptor
				// element, 18–21 double/float/int/long state, 22 object state, 23 observer. Any
				// other kind, negative or above 23, takes the triple-serializer branch.
				if (this.kind != 11) {
					if (this.kind != 12) {
						if (this.kind != 13) {
							if (this.kind != 14) {
								if (this.kind != 15) {
									if (this.kind != 16) {
										if (this.kind != 17) {
											if (this.kind != 18) {
												if (this.kind != 19) {
													if (this.kind != 20) {
														if (this.kind != 21) {
															if (this.kind != 22) {
																if (this.kind != 23) {
																	// Elements are added in the order first, second,
																	// third, which fixes their indices in the
																	// descriptor.
																	TripleTypeSerializer serializer = (TripleTypeSerializer)this.captured;
																	DescriptorBuilder builder = (DescriptorBuilder) arg;
																	DescriptorBuilder.addElement(builder, "first", serializer.firstSerializer.getDescriptor());
																	DescriptorBuilder.addElement(builder, "second", serializer.secondSerializer.getDescriptor());
																	DescriptorBuilder.addElement(builder, "third", serializer.thirdSerializer.getDescriptor());
																	return UnitValue.INSTANCE;
																}

																SnapshotStateObserver observer = (SnapshotStateObserver)this.captured;
																return SnapshotStateObserver.c(observer, arg);
															}
															else {
																return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl)this.captured, arg);
															}
														}
														else {
															return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl)this.captured, (Long)arg);
														}
													}
													else {
														return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl)this.captured, (Integer)arg);
													}
												}
												else {
													return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl)this.captured, (Float)arg);
												}
											}
											else {
												return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl)this.captured, (Double)arg);
											}
										}
										else {
											ClassTypeDescriptor descriptor = (ClassTypeDescriptor)this.captured;
											int i = ((Integer)arg).intValue();
											StringBuilder builder = new StringBuilder();
											// For example, with i = 0 this gives elementNames[0] +
											// ": " + the serial name of element 0. An index
											// outside the arrays throws.
											return builder.append(descriptor.elementNames[i]).append(": ").append(descriptor.elementDescriptors[i].getSerialName()).toString();
										}
									}
									else {
										NodeFactory factory = (NodeFactory)this.captured;
										return factory.invoke();
									}
								}
								else {
									return Recomposer.g((Recomposer)this.captured, (Throwable)arg);
								}
							}
							else {
								return Recomposer.a((ControlledComposition)this.captured, arg);
							}
						}
						else {
							TypeDescriptor valueDescriptor;
							PolymorphicTypeSerializer serializer = (PolymorphicTypeSerializer)this.captured;
							DescriptorBuilder builder = (DescriptorBuilder) arg;
							// "type" is added before "value", so the type key takes index 0 and
							// the value takes index 1.
							DescriptorBuilder.addElement(builder, "type", TypeKeyDescriptor.DESCRIPTOR);
							// If the base class name were Foo, this gives
							// "kotlinx.serialization.Polymorphic<Foo>", built with no type
							// parameters.
							String serialName = "kotlinx.serialization.Polymorphic<" + ((ClassReference) serializer.baseClass).getName() + ">";
							TypeDescriptor[] typeParams = new TypeDescriptor[0];
							valueDescriptor = FlowSinkDelay.buildDescriptor(serialName, DescriptorKinds.VALUE, typeParams);
							DescriptorBuilder.addElement(builder, "value", valueDescriptor);
							return UnitValue.INSTANCE;
						}
					}
					else {
						GeneratedDescriptor descriptor = (GeneratedDescriptor)this.captured;
						int i = ((Integer)arg).intValue();
						// Same "name: serialName" format as kind 17, but the element descriptor is
						// fetched through getElementDescriptor.
						return descriptor.elementNames[i] + ": " + descriptor.getElementDescriptor(i).getSerialName();
					}
				}
				else {
					Density density = (Density)this.captured;
					return PlatformFontVariationSettings_androidKt.a(density, (FontVariation.Setting)arg);
				}
			}
			case 6: {
				LaunchResult result = (LaunchResult) arg;
				MainViewModel model = (MainViewModel)this.captured;
				// -1 is Android's Activity.RESULT_OK, so the view model connects only when the
				// launched activity reports success; any other code does nothing.
				if (result.resultCode == -1) {
					model.connect();
				}

				return UnitValue.INSTANCE;
			}
			case 7: {
				Emitter emitter = (Emitter)this.captured;
				emitter.emit(arg);
				return UnitValue.INSTANCE;
			}
			case 8: {
				IndexMapper mapper = (IndexMapper)this.captured;
				// The Integer argument is unboxed, so a null argument throws NullPointerException.
				return mapper.map((Integer)arg);
			}
			case 9: {
				MovableContentState state = (MovableContentState)this.captured;
				return MovableContentState.a(state, (MovableContentStateReference)arg);
			}
		}
	}
}
