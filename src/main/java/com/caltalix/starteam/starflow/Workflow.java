package com.caltalix.starteam.starflow;

import com.caltalix.starteam.BuildNumber;
import com.caltalix.starteam.EnumeratedValue;
import com.caltalix.starteam.Group;
import com.caltalix.starteam.Server;
import com.caltalix.starteam.ServerException;
import com.caltalix.starteam.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A parsed Workflow Configuration, with lookups of the step attributes
 * by workflow status code or name.
 */
public class Workflow
{
    private static final boolean DEBUG_ON = false;

    // keys into the step hashtables
    protected static final String STEP_ENUM = "stepenum";
    protected static final String AUTHORIZED = "authorized";
    protected static final String REQUIRED = "required";
    protected static final String DISABLED = "disabled";
    protected static final String HIDDEN = "hidden";
    protected static final String CASE_PROPERTY = "caseproperty";
    protected static final String CONDITIONS = "conditions";
    protected static final String CONDITIONAL_NEXT_STEPS = "conditionalnextsteps";
    protected static final String DEFAULT_NEXT_STEPS = "defaultnextsteps";
    protected static final String DYNAMIC_DEFAULTS_SOURCE_PROPERTY_NAMES = "dynamicdefaultssourcepropertynames";
    protected static final String DYNAMIC_DEFAULTS = "dynamicdefaults";

    protected static final Object OTHERWISE = new Object();

    /**
     * Classes used by createEnumeratedValue() to construct enumerated
     * values reflectively.
     */
    protected static Class _enumClass;
    protected static Class _translationsClass;

    /**
     * The original XML document
     */
    protected final Document m_document;

    /**
     * The version attribute of the document element
     */
    protected String m_version = null;

    /**
     * True if the Workflow Configuration daemon is NOT active. This
     * means that no STARFLOW item may be in an ACTIVE state. The default
     * initializer is included for clarity, although it is not necessary.
     */
    protected boolean m_isDisabled = false;

    //
    // Pre-cached values
    //

    /**
     * All statuses that are specified in the Workflow Configuration.
     */
    protected EnumeratedValue[] m_allSteps;

    /**
     * A hashtable that maps workflow status names (uppercase)
     * to their corresponding codes.
     */
    protected final HashMap m_namesToCodes = new HashMap();

    /**
     * A hashtable that maps workflow status codes (Integer) to a
     * hashtable of that step's attributes, keyed by the constants above.
     */
    protected final HashMap m_steps = new HashMap();

    /**
     * This is the property name for the workflow status field,
     * e.g., Workflow::Status.
     */
    protected String m_workflowPropertyName;

    /**
     * The name of the item type, e.g., STARFLOW
     */
    protected String m_itemType;

    /**
     * The first step in the workflow
     */
    protected EnumeratedValue m_startingStep;

    /**
     * Stores the group names (and aliases) to which a given user name belongs
     */
    private final Hashtable m_userToGroups = new Hashtable();

    /**
     * Constructs a new Workflow object by parsing an XML file.
     * NOTE: In the case where the Workflow Configuration daemon has been
     * shutdown and no STARFLOW items can be active, this method will return
     * null.
     *
     * @param workflow  The input stream on the Workflow Configuration XML file
     * @param groups  The input stream on the Groups XML file.  Can be null.
     * @throws IOException if the workflow cannot be read or parsed
     */
    public static Workflow createWorkflow(InputStream workflow, InputStream groups)
            throws IOException
    {
        // Only these factories return null for a disabled configuration. The constructors return
        // an object whose isWorkflowDisabled is true.
        final Workflow w = new Workflow(workflow, groups);
        return w.isWorkflowDisabled() ? null : w;
    }

    /**
     * Constructs a new Workflow object by parsing an XML file.
     * NOTE: In the case where the Workflow Configuration daemon has been
     * shutdown and no STARFLOW items can be active, this method will return
     * null.
     *
     * @param workflow  The reader on the Workflow Configuration XML file
     * @param groups  The reader on the Groups XML file.  Can be null.
     * @throws IOException if the workflow cannot be read or parsed
     */
    public static Workflow createWorkflow(Reader workflow, Reader groups)
            throws IOException
    {
        final Workflow w = new Workflow(workflow, groups);
        return w.isWorkflowDisabled() ? null : w;
    }

    /**
     * Constructs a new Workflow object by parsing an XML file.
     * NOTE: In the case where the Workflow Configuration daemon has been
     * shutdown and no STARFLOW items can be active, this method will return
     * null.
     *
     * @param workflow  The InputSource on the Workflow Configuration XML file
     * @param groups  The InputSource on the Groups XML file.  Can be null.
     * @throws IOException if the workflow cannot be read or parsed
     */
    public static Workflow createWorkflow(InputSource workflow, InputSource groups)
            throws IOException
    {
        final Workflow w = new Workflow(workflow, groups);
        return w.isWorkflowDisabled() ? null : w;
    }

    /**
     * Constructs a new Workflow object by parsing an XML file.
     *
     * @param workflow  The input stream on the Workflow Configuration XML file
     * @param groups  The input stream on the Groups XML file.  Can be null.
     * @throws IOException if the workflow cannot be read or parsed
     */
    public Workflow(InputStream workflow, InputStream groups)
            throws IOException
    {
        this(new InputSource(workflow),
                groups == null ? null : new InputSource(groups));
    }

    /**
     * Constructs a new Workflow object by parsing an XML file.
     *
     * @param workflow  The reader on the Workflow Configuration XML file
     * @param groups  The reader on the Groups XML file.  Can be null.
     * @throws IOException if the workflow cannot be read or parsed
     */
    public Workflow(Reader workflow, Reader groups)
            throws IOException
    {
        this(new InputSource(workflow),
                groups == null ? null : new InputSource(groups));
    }

    /**
     * Constructs a new Workflow object by parsing an XML file.
     *
     * @param workflow  The InputSource on the Workflow Configuration XML file
     * @param groups  The InputSource on the Groups XML file.  Can be null.
     * @throws IOException if the workflow cannot be read or parsed
     */
    public Workflow(InputSource workflow, InputSource groups)
            throws IOException
    {
        try
        {
            // Initialize workflow cache

            final DocumentBuilderFactory fact =
                    DocumentBuilderFactory.newInstance();
            // The Groups file parser in initGroups gets the same setting, so both files are parsed
            // alike.
            disableExternalEntities(fact);

            final DocumentBuilder parser = fact.newDocumentBuilder();
            final Document doc = parser.parse(workflow);
            m_document = doc;

            buildCache(doc);

            // Initialize mappings of user->groups, only if the workflow
            // is NOT disabled.

            if (!isWorkflowDisabled() && groups != null)
                initGroups(groups);
        }
        catch (ParserConfigurationException e)
        {
            // Only the exception text is carried into the IOException; the original exception is
            // not attached as its cause. RuntimeExceptions thrown by buildCache for a corrupt
            // definition pass through unwrapped.
            throw new IOException("Unable to initialize workflow parser: "
                    + e.toString());
        }
        catch (SAXException e)
        {
            throw new IOException("Failed to parse workflow: "
                    + e.toString());
        }
    }

    /**
     * Keeps the parser from resolving external entities, where supported.
     */
    private static void disableExternalEntities(DocumentBuilderFactory fact)
    {
        try
        {
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e)
        {
            // the parser does not support these features; keep its defaults
        }
    }

    /**
     * Builds the internal cache from the XML workflow definitions.
     *
     * @param doc The DOM document that parses part or all of workflow
     * configuration file.
     */
    protected void buildCache(Document doc)
    {
        final String version =
                doc.getDocumentElement().getAttribute("version");
        if (version.trim().length() > 0)
            m_version = version.trim();
        else
            m_version = "0.0";

        // The whole configuration is switched off by a document element whose tag is "disabled",
        // the same text as the DISABLED key. In that case nothing below is cached. m_steps stays
        // empty, so every status lookup throws UnknownWorkflowStatusException, and getStartingStep
        // and getAllSteps return null.
        m_isDisabled = DISABLED.equals(doc.getDocumentElement().getTagName());
        if (m_isDisabled)
            return;

        final NodeList setupInfoNodes = doc.getElementsByTagName("SetupInfo");
        final int setupInfoNodesLength = setupInfoNodes.getLength();
        // Exactly one SetupInfo element must exist anywhere in the document; zero or several are
        // rejected.
        if (setupInfoNodesLength != 1)
            throw new RuntimeException(
                    "Workflow definition is corrupt (<SetupInfo> not found)");
        final Node setupInfoNode = setupInfoNodes.item(0);

        final Node workflowPropertyNode =
                findChild(setupInfoNode, "WorkflowProperty");
        if (workflowPropertyNode == null)
            m_workflowPropertyName = null;
        else
            m_workflowPropertyName =
                    workflowPropertyNode.getFirstChild().getNodeValue().trim();

        final Node itemTypeNode =
                findChild(setupInfoNode, "ItemType");
        if (itemTypeNode == null)
            m_itemType = null;
        else
            m_itemType =
                    itemTypeNode.getFirstChild().getNodeValue().trim();

        final Node startingStepNode =
                findChild(setupInfoNode, "StartingStep");
        if (startingStepNode == null)
            throw new RuntimeException(
                    "Workflow definition is corrupt (<StartingStep> not found)");
        final Node startingStepEnumNode = findChild(startingStepNode, "enumvalue");
        // A missing enumvalue, code or name child surfaces as a NullPointerException. A
        // non-numeric code surfaces as a NumberFormatException. The same holds for every enumvalue
        // read below.
        m_startingStep = createEnumeratedValue(Integer.parseInt(
                findChild(startingStepEnumNode, "code").getFirstChild().getNodeValue()),
                findChild(startingStepEnumNode, "name").getFirstChild().getNodeValue());

        // Step elements are found at any depth, in document order, and m_allSteps keeps that
        // order. findStep, by contrast, only accepts steps that are direct children of
        // WorkflowConfiguration.
        final NodeList steps = doc.getElementsByTagName("step");
        final ArrayList tmpAllSteps = new ArrayList();

        final int stepsLength = steps.getLength();
        for (int stepIndex = 0; stepIndex < stepsLength; stepIndex++)
        {
            final Element step = (Element)steps.item(stepIndex);

            final EnumeratedValue stepEnum = createEnumeratedValue(Integer.parseInt(step.getAttribute("code")),
                    step.getAttribute("name"));
            tmpAllSteps.add(stepEnum);

            // Point the name to the code

            String name = stepEnum.getDescription() != null
                    ? stepEnum.getDescription() : stepEnum.toString();
            // Names are upper-cased so that name lookups ignore case. A later step with the same
            // name or code replaces the earlier entry in these maps. m_allSteps still lists both.
            m_namesToCodes.put(name.toUpperCase(), new Integer(stepEnum.getCode()));

            // Prepare the inner workflow cache (per step)

            final HashMap stepAttributes = new HashMap();
            m_steps.put(new Integer(stepEnum.getCode()), stepAttributes);
            stepAttributes.put(STEP_ENUM, stepEnum);

            final Node authorizedNode = findChild(step, "Authorized");
            if (authorizedNode == null)
                throw new RuntimeException(
                        "Workflow definition is corrupt (<Authorized> not found)");
            final NodeList authorizedNodes = authorizedNode.getChildNodes();
            final ArrayList tmpAuthorized = new ArrayList();
            final int authorizedNodesLength = authorizedNodes.getLength();
            for (int i = 0; i < authorizedNodesLength; i++)
            {
                final Node node = authorizedNodes.item(i);
                // Only listvalue children count; whitespace text nodes between them are ignored.
                // Each value's first child text is stored untrimmed.
                if ("listvalue".equals(node.getNodeName()))
                    tmpAuthorized.add(node.getFirstChild().getNodeValue());
            }
            final String[] authorized = (String[])tmpAuthorized.toArray(new String[0]);
            stepAttributes.put(AUTHORIZED, authorized);

            final Node requiredNode = findChild(step, "ValidateFields");
            if (requiredNode == null)
                throw new RuntimeException(
                        "Workflow definition is corrupt (<ValidateFields> not found)");
            final NodeList requiredNodes = requiredNode.getChildNodes();
            final ArrayList tmpRequired = new ArrayList();
            final int requiredNodesLength = requiredNodes.getLength();
            for (int i = 0; i < requiredNodesLength; i++)
            {
                final Node node = requiredNodes.item(i);
                if ("listvalue".equals(node.getNodeName()))
                    tmpRequired.add(node.getFirstChild().getNodeValue());
            }
            final String[] required = (String[])tmpRequired.toArray(new String[0]);
            stepAttributes.put(REQUIRED, required);

            final Node disabledNode = findChild(step, "DisableControls");
            if (disabledNode == null)
                throw new RuntimeException(
                        "Workflow definition is corrupt (<DisableControls> not found)");
            final NodeList disabledNodes = disabledNode.getChildNodes();
            final ArrayList tmpDisabled = new ArrayList();
            final int disabledNodesLength = disabledNodes.getLength();
            for (int i = 0; i < disabledNodesLength; i++)
            {
                final Node node = disabledNodes.item(i);
                if ("listvalue".equals(node.getNodeName()))
                    tmpDisabled.add(node.getFirstChild().getNodeValue());
            }
            final String[] disabled = (String[])tmpDisabled.toArray(new String[0]);
            stepAttributes.put(DISABLED, disabled);

            final Node hiddenNode = findChild(step, "HideControls");
            if (hiddenNode == null)
                throw new RuntimeException(
                        "Workflow definition is corrupt (<HideControls> not found)");
            final NodeList hiddenNodes = hiddenNode.getChildNodes();
            final ArrayList tmpHidden = new ArrayList();
            final int hiddenNodesLength = hiddenNodes.getLength();
            for (int i = 0; i < hiddenNodesLength; i++)
            {
                final Node node = hiddenNodes.item(i);
                if ("listvalue".equals(node.getNodeName()))
                    tmpHidden.add(node.getFirstChild().getNodeValue());
            }
            final String[] hidden = (String[])tmpHidden.toArray(new String[0]);
            stepAttributes.put(HIDDEN, hidden);

            final Node nextStepNode = findChild(step, "NextStep");
            if (nextStepNode == null)
                throw new RuntimeException(
                        "Workflow definition is corrupt (<NextStep> not found)");
            final NodeList defaultNextStepNodes = nextStepNode.getChildNodes();
            final ArrayList nextStepsList = new ArrayList();
            final int defaultNextStepNodesLength = defaultNextStepNodes.getLength();
            for (int i = 0; i < defaultNextStepNodesLength; i++)
            {
                final Node node = defaultNextStepNodes.item(i);
                if ("listvalue".equals(node.getNodeName()))
                {
                    final Node enumNode = findChild(node, "enumvalue");
                    nextStepsList.add(createEnumeratedValue(Integer.parseInt(
                            findChild(enumNode, "code").getFirstChild().getNodeValue()),
                            findChild(enumNode, "name").getFirstChild().getNodeValue()));
                }
            }
            final EnumeratedValue[] nextSteps =
                    (EnumeratedValue[])nextStepsList.toArray(new EnumeratedValue[0]);
            stepAttributes.put(DEFAULT_NEXT_STEPS, nextSteps);

            // CaseField is optional. The null is stored explicitly, so getCaseCondition returns
            // null instead of failing.
            final Node caseNode = findChild(step, "CaseField");
            if (caseNode != null)
                stepAttributes.put(CASE_PROPERTY,
                        caseNode.getFirstChild().getNodeValue().trim());
            else
                stepAttributes.put(CASE_PROPERTY, null);

            final ArrayList conditions = new ArrayList();
            final HashMap conditionalNextSteps = new HashMap();
            // Case conditions are read as Case1Condition, Case2Condition and so on, starting at 1.
            // Reading stops at the first missing number. For example, with Case1, Case2 and Case4
            // present, only the first two are read. Each CaseNCondition must have a matching
            // CaseNNextStep, or the child lookup below fails with a NullPointerException.
            int z = 1;
            while (true)
            {
                final Node conditionNode = findChild(step, "Case" + z + "Condition");
                if (conditionNode == null)
                    break;

                final String condition =
                        conditionNode.getFirstChild().getNodeValue().trim();
                conditions.add(condition);

                final Node conditionalNextStepNode =
                        findChild(step, "Case" + z + "NextStep");

                final NodeList conditionalNextStepNodes =
                        conditionalNextStepNode.getChildNodes();

                final ArrayList tmp = new ArrayList();
                final int conditionalNextStepNodesLength = conditionalNextStepNodes.getLength();
                for (int k = 0; k < conditionalNextStepNodesLength; k++)
                {
                    final Node node = conditionalNextStepNodes.item(k);
                    if ("listvalue".equals(node.getNodeName()))
                    {
                        final Node enumNode = findChild(node, "enumvalue");
                        tmp.add(createEnumeratedValue(
                                Integer.parseInt(findChild(enumNode, "code").getFirstChild().getNodeValue()),
                                findChild(enumNode, "name").getFirstChild().getNodeValue()));
                    }
                }
                // The key is upper-cased, so two conditions that differ only in case share one
                // entry, and the later one's next steps replace the earlier. Both still appear in
                // the conditions array.
                conditionalNextSteps.put(condition.toUpperCase(), tmp.toArray(new EnumeratedValue[0]));

                z++;
            }
            // Null, not an empty array, marks a step with no cases. getNextSteps relies on that
            // null to take the default branch.
            stepAttributes.put(CONDITIONS, conditions.size() > 0 ? conditions.toArray(new String[0]) : null);
            stepAttributes.put(CONDITIONAL_NEXT_STEPS, conditions.size() > 0 ? conditionalNextSteps : null);

            // The dynamicdefaults element is required even when it is empty. Its tag is the same
            // text as the DYNAMIC_DEFAULTS key.
            final Node dynamicDefaultsNode = findChild(step, DYNAMIC_DEFAULTS);
            if (dynamicDefaultsNode == null)
                throw new RuntimeException(
                        "Workflow definition is corrupt (<" +
                                DYNAMIC_DEFAULTS + "> not found)");

            final NodeList sourcePropertyNodes = dynamicDefaultsNode.getChildNodes();
            final ArrayList tmpSourcePropertyNames = new ArrayList();
            final HashMap dynamicDefaults = new HashMap();

            final int sourcePropertyNodesLength = sourcePropertyNodes.getLength();
            for (int i = 0; i < sourcePropertyNodesLength; i++)
            {
                final Node sourcePropertyNode = sourcePropertyNodes.item(i);
                if ("sourceproperty".equals(sourcePropertyNode.getNodeName()))
                {
                    final String sourcePropertyName =
                            ((Element)sourcePropertyNode).getAttribute("name").trim();
                    tmpSourcePropertyNames.add(sourcePropertyName);

                    final ArrayList cases = new ArrayList();

                    final NodeList caseNodes = sourcePropertyNode.getChildNodes();
                    final int caseNodesLength = caseNodes.getLength();
                    for (int k = 0; k < caseNodesLength; k++)
                    {
                        String conditionalValue = null;
                        final Node node = caseNodes.item(k);
                        // A whenequals element becomes a case with a trimmed value. An otherwise
                        // element becomes a case with a null condition, which isMatch treats as
                        // always matching. All other children, including whitespace text, are
                        // skipped. Cases keep document order, and getDynamicDefaults stops at the
                        // first match, so an otherwise placed before a whenequals hides it.
                        if ("whenequals".equals(node.getNodeName()))
                            conditionalValue =
                                    ((Element)node).getAttribute("value").trim();
                        else if ("otherwise".equals(node.getNodeName()))
                            conditionalValue = null;
                        else
                            continue;

                        // Within one case, a later set for the same property replaces an earlier
                        // one.
                        final Hashtable sideEffects = new Hashtable();
                        final NodeList sideEffectNodes = node.getChildNodes();
                        final int sideEffectNodesLength = sideEffectNodes.getLength();
                        for (int m = 0; m < sideEffectNodesLength; m++)
                        {
                            final Node sideEffectNode = sideEffectNodes.item(m);
                            if ("set".equals(sideEffectNode.getNodeName()))
                            {
                                final String targetPropertyName =
                                        ((Element)sideEffectNode).getAttribute("property").trim();
                                final String targetValue =
                                        sideEffectNode.getFirstChild().getNodeValue().trim();
                                sideEffects.put(targetPropertyName, targetValue);
                            }
                        }

                        final DynamicDefaultsCase ddCase =
                                new DynamicDefaultsCase(sourcePropertyName, conditionalValue, sideEffects);
                        cases.add(ddCase);
                    }

                    // The map is keyed by the upper-cased name. If two sourceproperty elements
                    // have the same name ignoring case, the later one's cases replace the earlier,
                    // yet the name is listed twice in the names array. The surviving cases are
                    // then applied twice.
                    dynamicDefaults.put(sourcePropertyName.toUpperCase(),
                            cases.toArray(new DynamicDefaultsCase[0]));
                }
            }
            final String[] sourcePropertyNames =
                    (String[])tmpSourcePropertyNames.toArray(new String[0]);
            stepAttributes.put(DYNAMIC_DEFAULTS_SOURCE_PROPERTY_NAMES, sourcePropertyNames);
            stepAttributes.put(DYNAMIC_DEFAULTS, dynamicDefaults);
        }
        m_allSteps = (EnumeratedValue[])tmpAllSteps.toArray(new EnumeratedValue[0]);
    }

    /**
     * @param workflowStatusName  The workflow status name if not resolved by the code,
     * otherwise null.
     * @param workflowStatusCode  The integer code, or -1 if the name should be used.
     * @param constant one of the workflow constants in this class.
     */
    protected Object findAttribute(String workflowStatusName,
                                   int workflowStatusCode, String constant)
    {
        Integer key;
        // A non-null name takes precedence, and the code is ignored. The name-based public methods
        // pass -1 for the code for that reason. An unknown name yields a null key and ends in
        // UnknownWorkflowStatusException, as does an unknown code.
        if (workflowStatusName != null)
            key = (Integer)m_namesToCodes.get(workflowStatusName.toUpperCase());
        else
            key = new Integer(workflowStatusCode);
        final HashMap step = key == null ? null : (HashMap)m_steps.get(key);
        if (step == null)
            throw new UnknownWorkflowStatusException("Workflow definition is corrupt or is "
                    + "out of sync with the Workflow Status values "
                    + "defined in this server.  Could not find a status "
                    + (workflowStatusName != null ? "named " + workflowStatusName
                    : "for code " + workflowStatusCode)
                    + ".");
        return step.get(constant);
    }

    /**
     * Obtains the version number for the workflow definition (XML file).
     * This is the version attribute of the document element in the XML file.
     *
     * @return The workflow XML file version number, as a string.
     */
    public String getVersion()
    {
        return m_version;
    }

    /**
     * If the following condition is true, the Workflow Configuration daemon
     * is NOT active. This means that no STARFLOW item may be in an ACTIVE state.
     *
     * @return true if the workflow is disabled.
     */
    public boolean isWorkflowDisabled()
    {
        return m_isDisabled;
    }

    /**
     * Determines if the item (user) is authorized to transition a
     * particular workflow status.
     *
     * @param item used to determine which property contains the name
     * of the user to authorize.
     * @param workflowStatusCode The status code.
     * @return true if authorized.
     * @throws UnknownWorkflowStatusException if a status name cannot be resolved
     * to a STARFLOW status.
     */
    public boolean isAuthorized(ItemWrapper item, int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        return isAuthorized(item, null, workflowStatusCode);
    }

    /**
     * Internal call to determine if authorization exists
     *
     * @param item  The item instance
     * @param workflowStatusName  The workflow status name if not resolved by the code,
     * otherwise null.
     * @param workflowStatusCode  The integer code, or -1 if the name should be used.
     */
    protected boolean isAuthorized(ItemWrapper item,
                                   String workflowStatusName,
                                   int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        boolean ret = false;
        final String[] authorized = (String[])findAttribute(
                workflowStatusName, workflowStatusCode, AUTHORIZED);

        // An empty Authorized list lets everyone through. The literal "<all>" matches any user.
        // The loop stops at the first match, so later entries, which may need server calls, are
        // not evaluated.
        if (authorized.length > 0)
        {
            for (int i = 0; i < authorized.length; i++)
            {
                if ("<all>".equals(authorized[i]))
                {
                    ret = true;
                    break;
                }
                if (matchToUserID(authorized[i], item))
                {
                    ret = true;
                    break;
                }
            }
        }
        else
            ret = true;
        return ret;
    }

    /**
     * The property of the item used to hold the workflow status (code).
     *
     * @return The name of the property used to hold the workflow status, e.g.,
     * Workflow::Status, or null if there's no workflow defined.
     */
    public String getWorkflowStatusPropertyName()
    {
        return m_workflowPropertyName;
    }

    /**
     * Returns the name of the item type, e.g., STARFLOW.
     *
     * @return the item type name, or null if it is not specified
     */
    public String getItemType()
    {
        return m_itemType;
    }

    /**
     * @return The first step, or null if there's no workflow defined.
     */
    public EnumeratedValue getStartingStep()
    {
        return m_startingStep;
    }

    /**
     * @return All steps, even if they do not transition.
     */
    public EnumeratedValue[] getAllSteps()
    {
        return m_allSteps;
    }

    /**
     * Returns the next lists of steps that the user may transition to.
     *
     * @param item  The item to transition.  This may be null, in which case
     * the next steps of the starting step are returned.
     * @return The steps that the item may transition to.
     * @throws UnknownWorkflowStatusException if a status name cannot be resolved
     * to a STARFLOW status.
     */
    public EnumeratedValue[] getNextSteps(ItemWrapper item)
            throws UnknownWorkflowStatusException
    {
        // A null item starts from the starting step. Otherwise the item's initial workflow status
        // is used, which is its status before the current edit.
        final int stepCode = item == null ?
                getStartingStep().getCode() : item.getInitialWorkflowStatus();
        final String[] conditions =
                (String[])findAttribute(null, stepCode, CONDITIONS);
        // With a null item, the default next steps are returned even when the step defines cases,
        // because there is no property value to test.
        if (item == null || conditions == null)
            return (EnumeratedValue[])findAttribute(null, stepCode, DEFAULT_NEXT_STEPS);
        else
        {
            final String caseProperty =
                    (String)findAttribute(null, stepCode, CASE_PROPERTY);
            final HashMap conditionalNextSteps =
                    (HashMap)findAttribute(null, stepCode, CONDITIONAL_NEXT_STEPS);
            EnumeratedValue[] tmp = null;
            // Conditions are tried in file order, and the first whose resolved value compares
            // equal to the item's case property wins. With no match, the default next steps apply.
            for (int i = 0; i < conditions.length; i++)
            {
                if (compare(item.get(caseProperty),
                        WorkflowHelper.resolveStringToObject(item, caseProperty, conditions[i])))
                {
                    tmp = (EnumeratedValue[])conditionalNextSteps.get(conditions[i].toUpperCase());
                    break;
                }
            }
            if (tmp != null)
                return tmp;
            else
                return (EnumeratedValue[])findAttribute(null, stepCode, DEFAULT_NEXT_STEPS);
        }
    }

    /**
     * @param workflowStatusCode  The status
     * @return The case condition property name, or null if there is no case
     * condition.
     * @throws UnknownWorkflowStatusException if a status name cannot be resolved
     * to a STARFLOW status.
     */
    public String getCaseCondition(int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        return getCaseCondition(null, workflowStatusCode);
    }

    /**
     * @param workflowStatusName  The workflow status name if not resolved by the code,
     * otherwise null.
     * @param workflowStatusCode  The integer code, or -1 if the name should be used.
     * @return The case condition property name, or null if there is no case
     * condition.
     */
    protected String getCaseCondition(String workflowStatusName,
                                      int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        return (String)findAttribute(workflowStatusName,
                workflowStatusCode, CASE_PROPERTY);
    }

    /**
     * @param propertyName  The name of the property
     * @param workflowStatusCode  The status code
     * @return true if the property must be filled in by the user.
     */
    public boolean isRequired(String propertyName, int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        return arrayContains(propertyName, null, workflowStatusCode, REQUIRED);
    }

    /**
     * @param propertyName  The name of the property
     * @param workflowStatusCode  The status code
     * @return true if the property must not be edited.
     */
    public boolean isDisabled(String propertyName, int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        return arrayContains(propertyName, null, workflowStatusCode, DISABLED);
    }

    /**
     * @param propertyName  The name of the property
     * @param workflowStatusCode  The status code
     * @return true if the property must not be shown.
     */
    public boolean isHidden(String propertyName, int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        return arrayContains(propertyName, null, workflowStatusCode, HIDDEN);
    }

    /**
     * Obtains a set of properties and values to dynamically fill in,
     * based on the source property that was just changed.
     *
     * @param workflowStatusCode  The status code
     * @param propertyName  The source property that was set to a new source value
     * @param item  The item instance
     * @return A dictionary keyed by property name (property of the item) that
     * holds the matching value.
     */
    public Dictionary getDynamicDefaults(int workflowStatusCode, String propertyName, ItemWrapper item)
            throws UnknownWorkflowStatusException
    {
        return getDynamicDefaults(null, workflowStatusCode, propertyName, item);
    }

    /**
     * Obtains a set of properties and values to dynamically fill in,
     * based on the source property that was just changed.
     *
     * @param workflowStatusName  The workflow status name if not resolved by the code,
     * otherwise null.
     * @param workflowStatusCode  The integer code, or -1 if the name should be used.
     * @param propertyName  The source property that was set to a new source value
     * @param item  The item instance
     * @return A dictionary keyed by property name (property of the item) that
     * holds the matching value.
     */
    protected Dictionary getDynamicDefaults(String workflowStatusName,
                                            int workflowStatusCode,
                                            String propertyName,
                                            ItemWrapper item)
            throws UnknownWorkflowStatusException
    {
        final Dictionary ret = new Hashtable();

        final String[] sourcePropertyNames = (String[])findAttribute(
                workflowStatusName, workflowStatusCode, DYNAMIC_DEFAULTS_SOURCE_PROPERTY_NAMES);

        final HashMap dynamicDefaults = (HashMap)findAttribute(
                workflowStatusName, workflowStatusCode, DYNAMIC_DEFAULTS);

        for (int i = 0; i < sourcePropertyNames.length; i++)
        {
            final String sourcePropertyName = sourcePropertyNames[i];
            // Changing the workflow status property itself re-evaluates every source property of
            // the step. Any other change evaluates only the source property whose name equals
            // propertyName exactly, with case counting. When several source properties set the
            // same target, the last one processed wins in the result.
            if (item.getWorkflowStatusPropertyName().equals(propertyName) ||
                    propertyName.equals(sourcePropertyName))
            {
                final DynamicDefaultsCase[] cases =
                        (DynamicDefaultsCase[])dynamicDefaults.get(sourcePropertyName.toUpperCase());

                for (int k = 0; k < cases.length; k++)
                {
                    if (cases[k].isMatch(item))
                    {
                        final Dictionary sideEffects = cases[k].getSideEffects();
                        final Enumeration keys = sideEffects.keys();
                        while (keys.hasMoreElements())
                        {
                            final Object key = keys.nextElement();
                            ret.put(key, sideEffects.get(key));
                        }
                        // Only the first matching case of each source property contributes its
                        // side effects.
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * @return true if they are equal, with some smarts for case-insensitivity
     */
    protected static boolean compare(Object first, Object second)
    {
        // Two nulls are equal and one null is unequal. Two Strings compare ignoring case, so
        // "Open" equals "OPEN". Other types use equals, so the Integer 3 and the String "3" are
        // unequal.
        boolean ret;
        if (first == null && second == null)
            ret = true;
        else if (first == null ^ second == null)
            ret = false;
        else if (first instanceof String && second instanceof String)
            ret = ((String)first).equalsIgnoreCase((String)second);
        else
            ret = first.equals(second);
        return ret;
    }

    protected boolean arrayContains(String valueToMatch,
                                    String workflowStatusName, int workflowStatusCode, String attributeName)
    {
        boolean ret = false;
        final String[] array = (String[])findAttribute(workflowStatusName, workflowStatusCode, attributeName);
        for (int i = 0; i < array.length; i++)
        {
            // Matching ignores case, and a null valueToMatch never matches because
            // equalsIgnoreCase(null) is false.
            if (array[i].equalsIgnoreCase(valueToMatch))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * This reads the DOM directly instead of the cache, and it trims each value before comparing
     * ignoring case. A step lacking fieldName is reported as corrupt.
     */
    protected boolean listContains(String valueToMatch,
                                   String workflowStatusName,
                                   int workflowStatusCode,
                                   String fieldName)
            throws UnknownWorkflowStatusException
    {
        boolean ret = false;
        final Node listNode =
                findChild(findStep(workflowStatusName, workflowStatusCode), fieldName);
        if (listNode == null)
            throw new RuntimeException("Workflow definition is corrupt (2)");
        final NodeList fields = listNode.getChildNodes();
        final int fieldsLength = fields.getLength();
        for (int i = 0; i < fieldsLength; i++)
        {
            final Node node = fields.item(i);
            if ("listvalue".equals(node.getNodeName()))
            {
                if (node.getFirstChild().getNodeValue().trim().equalsIgnoreCase(valueToMatch))
                {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * This scans the document linearly on each call. The name comparison counts case, unlike the
     * cached lookups, and the first matching step is returned. A non-numeric code attribute on any
     * scanned step throws NumberFormatException.
     */
    protected Node findStep(String workflowStatusName,
                            int workflowStatusCode)
            throws UnknownWorkflowStatusException
    {
        Node step = null;
        final NodeList nodes = m_document.getElementsByTagName("step");
        final int nodesLength = nodes.getLength();
        for (int i = 0; i < nodesLength; i++)
        {
            final Node node = nodes.item(i);
            if ("WorkflowConfiguration".equals(node.getParentNode().getNodeName()))
            {
                if (workflowStatusName != null)
                {
                    if (((Element)node).getAttribute("name").equals(workflowStatusName))
                    {
                        step = node;
                        break;
                    }
                }
                else
                {
                    if (Integer.parseInt(((Element)node).getAttribute("code")) == workflowStatusCode)
                    {
                        step = node;
                        break;
                    }
                }
            }
        }
        if (step == null)
        {
            throw new UnknownWorkflowStatusException("Workflow definition is corrupt or is "
                    + "out of sync with the Workflow Status values "
                    + "defined in this server.  Could not find a status "
                    + (workflowStatusName != null ? "named " + workflowStatusName
                    : "for code " + workflowStatusCode)
                    + ".");
        }
        return step;
    }

    /**
     * Only direct children are searched. The first child whose node name matches exactly is
     * returned, or null when there is none.
     */
    protected static Node findChild(Node parent, String childTagName)
    {
        Node ret = null;
        NodeList children = parent.getChildNodes();
        int childrenLength = children.getLength();
        for (int i = 0; i < childrenLength; i++)
        {
            final Node node = children.item(i);
            if (node.getNodeName().equals(childTagName))
            {
                ret = node;
                break;
            }
        }
        return ret;
    }

    /**
     * Ancestors are appended nearest first. Recursion stops at the Document node, which is not an
     * Element.
     */
    protected void getAncestors(Node node, Vector v)
    {
        Node parent = node.getParentNode();
        if (parent != null && parent instanceof Element)
        {
            v.addElement(parent);
            getAncestors(parent, v);
        }
    }

    /**
     * The user name and group name must match exactly, with case counting, since Hashtable and
     * Vector.contains use equals.
     */
    protected boolean isUserInGroup(String user, String group)
    {
        boolean ret;
        final Vector groups = (Vector)m_userToGroups.get(user);
        if (groups != null)
            ret = groups.contains(group);
        else
            ret = false;
        return ret;
    }

    protected boolean isUserInGroup(User user, String group, Server server)
    {
        boolean ret = false;
        // The server's group list is consulted only when BuildNumber reports 5.3 or later. Older
        // builds rely entirely on the Groups file mapping. On the server path, the group name
        // matches case-insensitively. If no server group has that name, the result is false and
        // the Groups file is not consulted.
        if (BuildNumber.getMajorVersion() > 5 ||
                BuildNumber.getMajorVersion() == 5 &&
                        BuildNumber.getMinorVersion() >= 3)
        {
            try
            {

                Group[] groups = server.getGroups();
                for (int i = 0; i < groups.length; i++)
                {
                    if (groups[i].getName().equalsIgnoreCase(group))
                    {
                        // Membership is checked by user ID on the first group whose name matches.
                        ret = groups[i].isMember(user.getID());
                        break;
                    }
                }
            }
            catch (ServerException e)
            {
                // Only a ServerException with error code 6 falls back to the user-to-groups map
                // read from the Groups file. Any other server error is rethrown to the caller.
                if (e.getErrorCode() != 6)
                    throw e;
                ret = isUserInGroup(user.getName(), group);
            }
        }
        else
            ret = isUserInGroup(user.getName(), group);
        return ret;
    }

    protected boolean matchToUserID(String authorizedName, ItemWrapper item)
    {
        boolean ret = false;
        // The user checked is the one logged into the item's server session, not any user stored
        // on the item.
        final User user = item.getType().getServer().getUser(
                item.getType().getServer().getSession().getUserID());

        // The resolved responsibility is matched against the responsibility property
        if (authorizedName.equalsIgnoreCase("{{ResponsibilityResolved}}"))
            authorizedName = "{{Responsibility}}";

        // The originator tokens compare the session user's ID with the item's initial
        // CreatedUserID value.
        if ("<originator>".equals(authorizedName) ||
                "<Entered By>".equals(authorizedName))
            ret = user.getID() == ((Integer)item.getInitialValue(
                    "CreatedUserID")).intValue();
        else if (authorizedName.startsWith("{{") &&
                authorizedName.endsWith("}}"))
        {
            // The braces are stripped to get a property name, for example "{{Owner}}" becomes
            // "Owner". The session user's ID is then compared with that property's initial value.
            final String property = authorizedName.substring(
                    "{{".length(), authorizedName.length() - "}}".length());
            ret = user.getID() == ((Integer)item.getInitialValue(property)).intValue();
        }
        else if (user.getName().equalsIgnoreCase(authorizedName))
            ret = true;
        else if (isUserInGroup(user, authorizedName, item.getType().getServer()))
            ret = true;

        return ret;
    }

    protected void initGroups(InputSource groups)
            throws IOException, SAXException, ParserConfigurationException
    {
        // With no Groups file, the map stays empty and the name-based isUserInGroup returns false
        // for everyone.
        if (groups != null)
        {
            final DocumentBuilderFactory fact =
                    DocumentBuilderFactory.newInstance();
            disableExternalEntities(fact);

            final DocumentBuilder parser = fact.newDocumentBuilder();
            final Document doc = parser.parse(groups);

            // Build the alias mappings first

            final Hashtable aliasMap = new Hashtable();
            // All aliases are collected before any user is processed, because each user's group
            // list adds the aliases of every group it sits in. Alias and user elements are found
            // at any depth. Several aliases may point to the same server group name.
            final NodeList aliasNodes = doc.getElementsByTagName("alias");
            final int aliasNodesLength = aliasNodes.getLength();
            for (int i = 0; i < aliasNodesLength; i++)
            {
                final Node node = aliasNodes.item(i);
                String alias = ((Element)node).getAttribute("name");
                String starteamName = ((Element)node).getAttribute("starteamName");
                Vector v = (Vector)aliasMap.get(starteamName);
                if (v == null)
                {
                    v = new Vector();
                    aliasMap.put(starteamName, v);
                }
                v.addElement(alias);
            }

            // Build the graph of user -> groups

            final NodeList userNodes = doc.getElementsByTagName("user");
            final int userNodesLength = userNodes.getLength();
            for (int i = 0; i < userNodesLength; i++)
            {
                final Node node = userNodes.item(i);
                final String userName = ((Element)node).getAttribute("name");
                // Repeated user elements with the same name merge into one list, and the contains
                // checks keep each group or alias name listed once.
                Vector v = (Vector)m_userToGroups.get(userName);
                if (v == null)
                {
                    v = new Vector();
                    m_userToGroups.put(userName, v);
                }
                final Vector ancestors = new Vector();
                // Every enclosing element counts as a group, nearest first, up to and including
                // the document element. Each one's name attribute is recorded as written.
                getAncestors(node, ancestors);
                for (int k = 0; k < ancestors.size(); k++)
                {
                    final String starteamName = ((Element)ancestors.elementAt(k)).getAttribute("name");
                    if (!v.contains(starteamName))
                        v.addElement(starteamName);
                    final Vector aliases = (Vector)aliasMap.get(starteamName);
                    if (aliases != null)
                    {
                        for (int z = 0; z < aliases.size(); z++)
                        {
                            if (!v.contains(aliases.elementAt(z)))
                                v.addElement(aliases.elementAt(z));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the value through the Translations-based constructor when that
     * class is available, otherwise through the plain constructor.
     */
    protected EnumeratedValue createEnumeratedValue(int code, String displayName)
    {
        // Any failure in the reflective path falls back to the plain (code, name) constructor.
        // That includes a missing Translations class, a missing constructor or an exception thrown
        // while constructing. Both paths build a value from the same code and display name.
        EnumeratedValue ev = null;
        try
        {
            Constructor enumConstructor = null;
            Constructor translationsConstructor = null;
            if (_enumClass == null)
                _enumClass = EnumeratedValue.class;
            // The class references are static and shared by every Workflow instance. They are
            // filled only after a lookup succeeds, so a failed Class.forName is retried on each
            // call.
            if (_translationsClass == null)
                _translationsClass = Class.forName("com.caltalix.starteam.Translations");
            translationsConstructor = _translationsClass.getConstructor(new Class[]{String.class});
            enumConstructor = _enumClass.getConstructor(new Class[]{Integer.TYPE, _translationsClass});
            Object translations = translationsConstructor.newInstance(new Object[]{displayName});
            ev = (EnumeratedValue)enumConstructor.newInstance(new Object[]{new Integer(code), translations});
        }
        catch (Exception e)
        {
            ev = new EnumeratedValue(code, displayName);
        }

        return ev;
    }

    //
    // The following methods use the workflow status name rather than the
    // workflow status code (see above)
    //

    /**
     * Determines if the item (user) is authorized to transition a
     * particular workflow status.
     *
     * @param item  The item to check
     * @param workflowStatusName The status name.
     * @return true if authorized.
     * @throws UnknownWorkflowStatusException if a status name cannot be resolved
     * to a STARFLOW status.
     */
    public boolean isAuthorized(ItemWrapper item, String workflowStatusName)
            throws UnknownWorkflowStatusException
    {
        // Passing -1 makes the name the only key used for the lookup.
        return isAuthorized(item, workflowStatusName, -1);
    }

    /**
     * @param workflowStatusName  The status name
     * @return The case condition property name, or null if there is no case
     * condition.
     * @throws UnknownWorkflowStatusException if a status name cannot be resolved
     * to a STARFLOW status.
     */
    public String getCaseCondition(String workflowStatusName)
            throws UnknownWorkflowStatusException
    {
        return getCaseCondition(workflowStatusName, -1);
    }

    /**
     * @param propertyName  The name of the property
     * @param workflowStatusName  The status name
     * @return true if the property must be filled in by the user.
     */
    public boolean isRequired(String propertyName, String workflowStatusName)
            throws UnknownWorkflowStatusException
    {
        return arrayContains(propertyName,
                workflowStatusName, -1, REQUIRED);
    }

    /**
     * @param propertyName  The name of the property
     * @param workflowStatusName  The status name
     * @return true if the property must not be edited.
     */
    public boolean isDisabled(String propertyName, String workflowStatusName)
            throws UnknownWorkflowStatusException
    {
        return arrayContains(propertyName,
                workflowStatusName, -1, DISABLED);
    }

    /**
     * @param propertyName  The name of the property
     * @param workflowStatusName  The status name
     * @return true if the property must not be shown.
     */
    public boolean isHidden(String propertyName, String workflowStatusName)
            throws UnknownWorkflowStatusException
    {
        return arrayContains(propertyName,
                workflowStatusName, -1, HIDDEN);
    }

    /**
     * Obtains a set of properties and values to dynamically fill in,
     * based on the source property that was just changed.
     *
     * @param workflowStatusName  The status name
     * @param propertyName  The source property that was set to a new source value
     * @param item  The item instance
     * @return A dictionary keyed by property name (property of the item) that
     * holds the matching value.
     */
    public Dictionary getDynamicDefaults(String workflowStatusName,
                                         String propertyName,
                                         ItemWrapper item)
            throws UnknownWorkflowStatusException
    {
        return getDynamicDefaults(workflowStatusName,
                -1, propertyName, item);
    }

    /**
     * One whenequals or otherwise branch of a source property. A null condition stands for
     * otherwise.
     */
    protected static class DynamicDefaultsCase
    {
        protected final String m_sourcePropertyName;
        protected final String m_condition;
        protected final Dictionary m_sideEffects;

        public DynamicDefaultsCase(String sourcePropertyName,
                                   String conditionValue,
                                   Dictionary sideEffects)
        {
            m_sourcePropertyName = sourcePropertyName;
            m_condition = conditionValue;
            m_sideEffects = sideEffects;
        }

        public boolean isMatch(ItemWrapper item)
        {
            // The condition text is resolved against the item on each call, and the result is
            // compared using the rules in compare.
            return m_condition == null ||
                    compare(item.get(m_sourcePropertyName),
                            WorkflowHelper.resolveStringToObject(item, m_sourcePropertyName, m_condition));
        }

        public Dictionary getSideEffects()
        {
            return m_sideEffects;
        }

        public String toString()
        {
            return m_sourcePropertyName + ": " + m_condition + " -> " + toString(m_sideEffects);
        }

        /**
         * Produces text such as "Owner := Bob, Priority := 1". The order follows Hashtable
         * enumeration, not file order.
         */
        protected String toString(Dictionary dict)
        {
            String ret = "";
            final Enumeration keys = dict.keys();
            while (keys.hasMoreElements())
            {
                final Object key = keys.nextElement();
                ret += key + " := " + dict.get(key);
                if (keys.hasMoreElements())
                    ret += ", ";
            }
            return ret;
        }
    }
}
